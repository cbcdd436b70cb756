// Left out of the build: parts of app/task/MultiHandler.java (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import registry.SettingsStore;
import registry.ServiceRegistry;
import registry.RegisteredService;

import binding.StickerTextBinding;

import common.HandlerContract;

import work.TaskExecutor;
import work.TaskLogger;
import work.TaskFutures;
import work.ExecutorDefaults;
import work.LockHolder;
import work.ExecutionContext;

import inject.ModuleConfig;
import inject.ModuleInstance;
import inject.ModuleProvider;

import scope.LazyValue;
import scope.Memoizer;

import bridge.ComposedProvider;
import bridge.ConsentCallback;

import compat.ChangeSettingsHandler;

import content.ContentBuilder;
import content.ContentInfoWrapper;
import content.InsetsController;

import support.ActionCallback;

import compat.ContentInfoHelper;

import futures.ChainedFuture;
import futures.ResultCallback;

import cache.Cache;
import cache.CacheProvider;
import cache.EmptyCache;
import cache.MemoryCache;

import callbacks.CallbackArgs;
import callbacks.CallbackInvoker;

import completion.ChainCompleter;
import completion.ChainResolver;

import json.EncoderConfig;
import json.JsonEncoderContext;

import app.dispatch.CallbackDispatcher;

import handlers.HandlerFactory;


import logging.DebugLog;

import audio.AudioInput;

import encoder.EncoderErrorSink;

import functions.UnaryFunction;


import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;

import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.A_2;
import com.vungle.ads.P_2;
import com.vungle.ads.h1_2;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.io.IOException;
import java.io.StringWriter;


    public MultiHandler(ModuleConfig config) {
        // The providers are built in dependency order: frameControls feeds both ModuleProvider
        // wrappers (1 and 0), liveStreamer needs parseBridge, applicationBridge needs
        // liveStreamer, storageAccess and frameControls, and the target wraps applicationBridge,
        // so reordering these lines would pass an undefined value forward.
        this.kind = 19;

        ModuleInstance frameControls = new ModuleInstance(config);

        LazyValue parseBridge = Memoizer.wrap(new ModuleProvider(frameControls, 1));

        LazyValue liveStreamer = Memoizer.wrap(new ComposedProvider(12, frameControls, parseBridge));

        LazyValue storageAccess = Memoizer.wrap(new ModuleProvider(frameControls, 0));

        LazyValue applicationBridge = Memoizer.wrap(new StickerTextBinding(liveStreamer, storageAccess, frameControls, 12));

        this.target = Memoizer.wrap(new ChangeSettingsHandler(applicationBridge, 16));

    }

    public static MultiHandler createFromFuture(TaskExecutor future) {
        // The handler's target is a fresh TaskFutures instance; the CallbackDispatcher is handed
        // to future.execute, and the handler is returned without waiting for it to run.
        MultiHandler multiHandler = new MultiHandler(4);
        future.execute(new CallbackDispatcher(0, multiHandler, future));
        return multiHandler;
    }

    public static MultiHandler getInstance() {
        // Double-checked locking: the unsynchronized read avoids taking the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one;
        // the instance uses kind 0 and so gets ExecutorPools as its target.
        if (instance == null) {
            synchronized (MultiHandler.class) {
                if (instance == null) {
                    instance = new MultiHandler(0);
                }
            }
        }
        return instance;
    }

    /**
     * volatile is what makes the double-checked read in getInstance see a fully constructed
     * object.
     */
    public static volatile MultiHandler instance;

    public MultiHandler(int i) {
        this.kind = i;
        // Kinds without a case of their own, including 0, fall to the default branch and get a new
        // ExecutorPools; kinds 1 and 2 take their target from ServiceRegistry.shared.
        switch (i) {
            default:
                target = new ExecutorPools();
                break;
            case 1:
                target = (SettingsStore) ServiceRegistry.shared.get(SettingsStore.class);
                break;
            case 2:
                target = (RegisteredService) ServiceRegistry.shared.get(RegisteredService.class);
                break;
            case 4:
                target = TaskFutures.create();
                break;
            case 8:
                target = new LockHolder(new Object());
                break;

            case 14:
                target = (HandlerFactory.forLooper(Looper.getMainLooper()));
                break;
        }
    }


    @Override
    public TaskExecutor getExecutor() {
        return ExecutorDefaults.defaultExecutor;
    }

    @Override
    public TaskLogger getLogger() {
        throw null;
    }

    public MultiHandler(View view) {
        this.kind = 10;
        // On API 30 and above the platform WindowInsetsController path is available, so an
        // InsetsController bound to the view is used; older versions fall back to ConsentCallback.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsController insetsController = new InsetsController(view, 11);
            insetsController.view = view;
            this.target = insetsController;
        } else {
            this.target = new ConsentCallback(view, 11);
        }
    }

    public MultiHandler(WindowInsetsController windowInsetsController) {
        this.kind = 10;
        // This shares kind 10 with the view constructor, but its InsetsController has no view and
        // works through the given controller instead.
        InsetsController insetsController = new InsetsController(null, 11);
        insetsController.controller = windowInsetsController;
        this.target = insetsController;
    }


    public MultiHandler(Object obj) {
        this.kind = 16;
        // Any object other than an InputContentInfo makes this cast throw ClassCastException
        // during construction; requestPermission relies on this target type.
        this.target = (InputContentInfo) obj;
    }

    public MultiHandler(ClipData clipData, int n) {
        this.kind = 9;
        // Kind 9 holds a ContentInfo.Builder, which setExtras, setFlags, setUri and build all cast
        // to, so those methods work only on handlers made by this constructor.
        this.target = ContentInfoHelper.newBuilder(clipData, n);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void setFlags(int n) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, n);
    }

    public MultiHandler(EditText editText) {
        this.kind = 24;
        com.bumptech.glide.c_2.g(editText, "editText cannot be null");
        this.target = new ActionCallback(editText);
    }

    @Override
    public ContentInfoWrapper build() {
        // The builder's platform ContentInfo is wrapped in a ChangeSettingsHandler and then in a
        // ContentInfoWrapper.
        return new ContentInfoWrapper(new ChangeSettingsHandler(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public Cache getCache(int n) {
        Cache cache;
        // Code 5 always gets the shared EmptyCache; any other code creates a MemoryCache on the
        // first call and stores it in target, so later calls, for example with 3 and then 7,
        // return that same instance.
        if (n == 5) {
            cache = EmptyCache.INSTANCE;
        } else {
            if (((MemoryCache) this.target) == null) {
                this.target = new MemoryCache();
            }
            cache = (MemoryCache) this.target;
        }
        return cache;
    }

    @Override
    public void onAdEnd(A_2 ad) {
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdClosed(vungleInterstitialAdapter);
        }
    }

    @Override
    public void onAdImpression(A_2 ad) {
    }

    @Override
    public void onAdFailedToPlay(A_2 ad, h1_2 error) {
        AdError adError = VungleMediationAdapter.getAdError(error);
        Log.w(VungleMediationAdapter.TAG, adError.toString());
    }

    @Override
    public void onAdClicked(A_2 ad) {
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdClicked(vungleInterstitialAdapter);
        }
    }

    @Override
    public void onAdLeftApplication(A_2 ad) {
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdLeftApplication(vungleInterstitialAdapter);
        }
    }

    @Override
    public void onAdStart(A_2 ad) {
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdOpened(vungleInterstitialAdapter);
        }
    }

    @Override
    public void onAdLoaded(A_2 ad) {
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdLoaded(vungleInterstitialAdapter);
        }
    }

    @Override
    public void onAdFailedToLoad(A_2 ad, h1_2 error) {
        AdError adError = VungleMediationAdapter.getAdError(error);
        Log.w(VungleMediationAdapter.TAG, adError.toString());
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdFailedToLoad(vungleInterstitialAdapter, adError);
        }
    }


    @Override
    public Object chainResult(ChainCompleter completer) {
        ChainedFuture chain = (ChainedFuture) this.target;
        // The check passes only while no completer is stored, so a second call fails it; the
        // returned label embeds the chain's string form as "FutureChain[...]".
        com.bumptech.glide.c_2.h("The result can only set once!", chain.completer == null);
        chain.completer = completer;
        return "FutureChain[" + chain + "]";
    }



    @Override
    public void setUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    public void requestPermission() {
        ((InputContentInfo) this.target).requestPermission();
    }


    public String toJson(Object obj) {
        // The context is closed and its writer flushed before toString, so all encoded output is
        // in the StringWriter; if an IOException occurs, whatever was written up to then is
        // returned.
        StringWriter stringWriter = new StringWriter();
        try {
            EncoderConfig config = (EncoderConfig) this.target;
            JsonEncoderContext context = new JsonEncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
            context.add(obj);
            context.close();
            context.jsonWriter.flush();
        } catch (IOException e) {
            // writing to a StringWriter is not expected to fail
        }
        return stringWriter.toString();
    }


    @Override
    public void onSuccess(Object obj) {
        // Kind 6 runs its Runnable when the future succeeds, kind 21 logs the audio source's hash
        // code in hex, and every other kind ignores the Void result.
        switch (this.kind) {
            case 6:
                Void result = (Void) obj;
                ((Runnable) this.target).run();
                return;
            case 21:
                Void released = (Void) obj;
                DebugLog.debug("Recorder", String.format("Released audio source successfully: 0x%x", Integer.valueOf(((AudioInput) this.target).hashCode())));
                return;
            default:
                Void ignored = (Void) obj;
                return;
        }
    }

    @Override
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 6:
                return;
            case 21:
                DebugLog.debug("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", Integer.valueOf(((AudioInput) this.target).hashCode())));
                return;
            default:
                // For the default kinds, the target is a ChangeSettingsHandler whose own target is
                // the error sink; a MediaCodec.CodecException is reported with code 1 and any
                // other Throwable with code 0.
                boolean z = th instanceof MediaCodec.CodecException;
                ChangeSettingsHandler changeSettingsHandler = (ChangeSettingsHandler) this.target;
                if (z) {
                    EncoderErrorSink errorSink = (EncoderErrorSink) changeSettingsHandler.target;
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) th;
                    // getClass throws NullPointerException here if the sink is null, before
                    // reportError is called.
                    errorSink.getClass();
                    errorSink.reportError(1, codecException.getMessage(), codecException);
                    return;
                }
                ((EncoderErrorSink) changeSettingsHandler.target).reportError(0, th.getMessage(), th);
                return;
        }
    }



    @Override
    public Object invokeCallback(CallbackArgs args) {
        // The arguments are passed unchanged to the UnaryFunction held in target, and its result
        // is returned as is.
        return ((UnaryFunction) this.target).invoke(args);
    }
