// Stands in for androidx.core's ContentInfoCompat.Compat (renamed f_2): the clip, wrapped info, source and flags.
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface f_2 {
  ClipData h();

  ContentInfo i();

  int getSource();

  int b();
}
