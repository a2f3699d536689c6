package internal.org.apache.http.entity.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Stand-in for the repackaged httpmime StringBody: hands on to Apache httpmime's StringBody.
 */
@SuppressWarnings("deprecation")
public class StringBody extends org.apache.http.entity.mime.content.StringBody implements ContentBody {

	public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
		super(text, charset);
	}
}
