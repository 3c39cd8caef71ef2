package unnamed;

import com.dorlavia.srmi.SrmiObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads srmi messages on streams.
 */
public interface SrmiCodec {

	void write(SrmiObject o, OutputStream out) throws IOException;

	/**
	 * Returns Object. Callers cast to the type they expect, as send does.
	 */
	Object read(InputStream in);
}
