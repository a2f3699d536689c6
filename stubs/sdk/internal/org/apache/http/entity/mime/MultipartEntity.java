package internal.org.apache.http.entity.mime;

/**
 * Stand-in for the repackaged httpmime MultipartEntity: hands on to Apache httpmime's
 * MultipartEntity (addPart takes these package's bodies, which are httpmime bodies).
 */
@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
