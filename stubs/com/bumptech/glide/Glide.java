// Stands in for Glide's entry class: the shared image loader request managers are made for.
package com.bumptech.glide;

public class Glide {
}
