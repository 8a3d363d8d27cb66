// Stands in for React Native's Fabric binding to the C++ renderer: reportMount tells it a surface tag mounted.
package com.facebook.react.fabric;

import java.util.ArrayList;

public class FabricUIManagerBinding {
  public final ArrayList<Integer> mounted = new ArrayList<>();

  public void reportMount(int reactTag) {
    mounted.add(reactTag);
  }
}
