package internal.org.apache.http.entity.mime.content;

import java.io.File;

/**
 * Stand-in for the repackaged httpmime FileBody: hands on to Apache httpmime's FileBody.
 */
public class FileBody extends org.apache.http.entity.mime.content.FileBody implements ContentBody {

	public FileBody(File file) {
		super(file);
	}
}
