// Stands in for Glide's DataFetcher: where it loads from, and the callback told of the data or the failure.
package com.bumptech.glide.load.data;

public interface DataFetcher<T> {
    Object getDataSource();

    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}
