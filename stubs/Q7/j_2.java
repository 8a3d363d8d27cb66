// Stands in for Glide's ResourceDecoder (renamed in this build): decodes a source into a resource (a) once it has said
// it can handle the source with the given options (b).
package Q7;

import engine.Resource;

import java.io.IOException;

public interface j_2 {
    Resource a(Object source, int width, int height, load.Options options) throws IOException;

    boolean b(Object source, load.Options options) throws IOException;
}
