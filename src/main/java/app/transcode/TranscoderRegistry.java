/*
 * Keeps a list of registered entries and answers lookups while holding the object's lock.
 * getEncoder reads the list as EncoderEntry items and findTranscodeClasses reads it as
 * TranscoderEntry items, so the list must hold the type the called method expects.
 */
package app.transcode;

import load.EventBuilder;

import registry.EncoderEntry;

import java.util.ArrayList;

public final class TranscoderRegistry {
  public final ArrayList entries;

  public TranscoderRegistry(int kind) {
    // Both kinds create the same empty list.
    switch(kind) {
      case 1:
        this.entries = new ArrayList();
        return;
      default:
        this.entries = new ArrayList();
        return;
    }
  }

  public synchronized EventBuilder getEncoder(Class dataClass) {
    int i = 0;

    for(int size = this.entries.size(); i < size; ++i) {
      EncoderEntry entry = (EncoderEntry)this.entries.get(i);
      // The first match wins: the earliest entry whose dataClass equals dataClass or is a
      // supertype of it is returned, and null if there is none.
      if(entry.dataClass.isAssignableFrom(dataClass)) {
        return entry.encoder;
      }
    }

    return null;
  }

  public synchronized ArrayList findTranscodeClasses(Class resourceClass, Class transcodeClass) {
    ArrayList result = new ArrayList();
    // If the resource class already is a transcodeClass, only transcodeClass is returned and
    // entries are not checked; otherwise each matching target class is listed once, in
    // registration order.
    if(transcodeClass.isAssignableFrom(resourceClass)) {
      result.add(transcodeClass);
      return result;
    }

    for(Object item : this.entries) {
      TranscoderEntry entry = (TranscoderEntry)item;
      if(entry.sourceClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.targetClass)
          && !result.contains(entry.targetClass)) {
        result.add(entry.targetClass);
      }
    }

    return result;
  }
}
