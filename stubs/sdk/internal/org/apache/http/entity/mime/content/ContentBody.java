package internal.org.apache.http.entity.mime.content;

/**
 * Stand-in for the repackaged httpmime ContentBody: Apache httpmime's ContentBody.
 */
public interface ContentBody extends org.apache.http.entity.mime.content.ContentBody {
}
