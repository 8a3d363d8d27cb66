/*
 * Converts one resource into another under the given load options; an implementation may return
 * its input unchanged.
 */
package app.transcode;

import engine.Resource;

import load.Options;

public interface ResourceTranscoder {
  Resource transcode(Resource toTranscode, Options req);
}
