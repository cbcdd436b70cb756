/*
 * Looks up cached files on disk for a load and, on a hit, starts a data fetch from that file,
 * reporting the outcome to the callback given at construction. startNext walks pairs of source key
 * and registered resource class in order. For each pair it builds a ResourceCacheKey and asks the
 * disk cache for a file. On a hit it tries the model loaders the registry returns for that file
 * until one yields a fetcher whose data class has a load path. The walk position lives in the
 * index fields, so each later call resumes where the last one stopped, and fetch results return
 * through onDataReady and onLoadFailed.
 */
package data.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import load.Key;
import load.Options;
import model.LoadData;
import model.ModelLoader;

public final class DataCacheGenerator implements DataGenerator, com.bumptech.glide.load.data.DataFetcher.DataCallback {
    /**
     * Volatile, so the read in cancel sees the latest value written by startNext even from another
     * thread.
     */
    public volatile LoadData currentLoadData;
    /**
     * File found for cacheKey, or null after a miss.
     */
    public File cacheFile;
    public Key currentKey;
    public final FetcherCallback callback;
    public final DecodeHelper decodeHelper;
    public List modelLoaders;
    public ResourceCacheKey cacheKey;
    public int modelLoaderIndex;
    public int sourceIndex;
    /**
     * Starts at -1 so the first increment in startNext selects class 0; with sourceIndex it marks
     * the next pair to try.
     */
    public int resourceClassIndex = -1;

    public DataCacheGenerator(DecodeHelper decodeHelper, FetcherCallback callback) {
        this.decodeHelper = decodeHelper;
        this.callback = callback;
    }

    @Override
    public final boolean startNext() {
        DecodeHelper helper = decodeHelper;
        ArrayList sources = helper.getCacheKeys();
        // With no source keys nothing can be cached, so no fetch is started.
        if (sources.isEmpty()) {
            return false;
        }
        List sortedResourceClasses = helper.getRegisteredResourceClasses();
        // With no resource classes, a File transcode target just yields false; any other target
        // has no load path and fails with an exception.
        if (sortedResourceClasses.isEmpty()) {
            if (File.class.equals(helper.transcodeClass)) {
                return false;
            }
            throw new IllegalStateException("Failed to find any load path from " + helper.model.getClass() + " to " + helper.transcodeClass);
        }

        while (true) {
            List loaders = modelLoaders;
            // Keeps searching until a cache hit has supplied loaders with at least one left
            // untried; an earlier hit whose loaders are used up also falls through to the next
            // pair.
            if (!(loaders != null && modelLoaderIndex < loaders.size())) {
                resourceClassIndex++;
                // Example with 2 sources and 3 classes: pairs go (0,0), (0,1), (0,2), (1,0),
                // (1,1), (1,2); the next increment pushes sourceIndex to 2 and the method returns
                // false.
                if (resourceClassIndex >= sortedResourceClasses.size()) {
                    sourceIndex++;
                    if (sourceIndex >= sources.size()) {
                        return false;
                    }
                    resourceClassIndex = 0;
                }
                Key sourceKey = (Key) sources.get(sourceIndex);
                Class<?> resourceClass = (Class<?>) sortedResourceClasses.get(resourceClassIndex);
                Options resourceOptions = helper.getResourceOptions(resourceClass);
                DecodeHelper current = helper;
                cacheKey = new ResourceCacheKey(current.glideContext.arrayPool,
                        sourceKey, current.signature, current.width, current.height, resourceOptions, resourceClass, current.options);
                File diskCacheFile = current.diskCacheProvider.getDiskCache().get(cacheKey);
                cacheFile = diskCacheFile;
                // On a miss modelLoaders keeps its old, exhausted value, so the loop moves on to
                // the next pair.
                if (diskCacheFile != null) {
                    currentKey = sourceKey;
                    modelLoaders = helper.glideContext.getRegistry().getModelLoaders(diskCacheFile);
                    modelLoaderIndex = 0;
                }
            } else {
                break;
            }
        }
        currentLoadData = null;
        boolean active = false;
        // At most one fetch starts per call; if no loader gives usable load data this returns
        // false without trying further pairs, and the next call resumes the outer search.
        while (!active && modelLoaderIndex < modelLoaders.size()) {
            ModelLoader loader = (ModelLoader) modelLoaders.get(modelLoaderIndex++);
            File diskFile = cacheFile;
            DecodeHelper current = helper;
            currentLoadData = loader.buildLoadData(diskFile, current.width, current.height, current.options);
            // Load data whose fetcher data class has no load path could not be decoded, so that
            // loader is skipped.
            if (currentLoadData != null && helper.getLoadPath(currentLoadData.fetcher.getDataClass()) != null) {
                currentLoadData.fetcher.loadData(helper.priority, this);
                active = true;
            }
        }
        return active;
    }

    @Override
    public final void cancel() {
        // Read once into a local so the null check and the cancel act on the same value.
        LoadData ldata = currentLoadData;
        if (ldata != null) {
            ldata.fetcher.cancel();
        }
    }

    @Override
    public final void onDataReady(Object data) {
        // Reports the source key of the hit together with the resource cache key; relies on
        // startNext having set currentLoadData.
        callback.onDataFetcherReady(currentKey, data, currentLoadData.fetcher, 4, cacheKey);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        callback.onDataFetcherFailed(cacheKey, e, currentLoadData.fetcher, 4);
    }
}
