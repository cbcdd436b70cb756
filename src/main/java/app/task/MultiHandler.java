package app.task;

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

import analytics.Analytics;

import logging.DebugLog;

import audio.AudioInput;

import encoder.EncoderErrorSink;

import functions.UnaryFunction;

import ads.AdCallback;

import android.content.ClipData;
import android.content.Intent;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import com.example.newvoicechanger.Activities.ExitScreen;
import com.example.newvoicechanger.Activities.ReCheckFileScreen;
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity;
import com.example.newvoicechanger.Activities.Setting.SettingActivity;
import com.example.newvoicechanger.Activities.SplashActivity;
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity;
import com.example.newvoicechanger.Activities.TrimVoice.TrimVideoActivity;
import com.example.newvoicechanger.Ads.App;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.A_2;
import com.vungle.ads.P_2;
import com.vungle.ads.h1_2;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.io.IOException;
import java.io.StringWriter;

// 'kind' selects which role this instance plays; 'target' holds the object that role works on.
public final class MultiHandler implements HandlerContract, P_2, ResultCallback, AdCallback, ExecutionContext, ContentBuilder, ChainResolver, CacheProvider, CallbackInvoker {

    /**
     * The runtime type of target depends on kind. Each method casts target to the type its own
     * kind expects, so calling a method meant for another kind throws ClassCastException.
     */
    public Object target;
    public final int kind;

    private void onSettingsAdLoaded() {
    }

    private void onSettingsAdClosed() {
    }

    private void onSettingsAdClicked() {
    }

    private void onExitAdShowed() {
    }

    private void onExitAdLoaded() {
    }

    private void onExitAdClosed() {
    }

    private void onExitAdClicked() {
    }

    private void onRecheckAdShowed() {
    }

    private void onRecheckAdLoaded() {
    }

    private void onRecheckAdClosed() {
    }

    private void onRecheckAdClicked() {
    }

    private void onSettingsAdShowed() {
    }

    private void handleError(Throwable error) {
    }

    /**
     * Kind 19. Each provider is built from those created before it, so this order is required. At
     * the end, target holds the outermost wrapped ChangeSettingsHandler.
     */
    public MultiHandler(ModuleConfig config) {
        this.kind = 19;

        ModuleInstance frameControls = new ModuleInstance(config);

        LazyValue parseBridge = Memoizer.wrap(new ModuleProvider(frameControls, 1));

        LazyValue liveStreamer = Memoizer.wrap(new ComposedProvider(12, frameControls, parseBridge));

        LazyValue storageAccess = Memoizer.wrap(new ModuleProvider(frameControls, 0));

        LazyValue applicationBridge = Memoizer.wrap(new StickerTextBinding(liveStreamer, storageAccess, frameControls, 12));

        this.target = Memoizer.wrap(new ChangeSettingsHandler(applicationBridge, 16));

    }

    /**
     * Kind 4 with a fresh TaskFutures as target. The dispatcher is only queued on the executor, so
     * the handler comes back before that task has run.
     */
    public static MultiHandler createFromFuture(TaskExecutor future) {
        MultiHandler multiHandler = new MultiHandler(4);
        future.execute(new CallbackDispatcher(0, multiHandler, future));
        return multiHandler;
    }

    /**
     * Double-checked creation. The second null check inside the lock stops two racing threads from
     * both constructing a kind-0 handler.
     */
    public static MultiHandler getInstance() {
        if (instance == null) {
            synchronized (MultiHandler.class) {
                if (instance == null) {
                    instance = new MultiHandler(0);
                }
            }
        }
        return instance;
    }

    public static MultiHandler instance;

    /**
     * Every kind not listed, including 0, falls to default and builds a new ExecutorPools, which
     * means new threads each time. Kinds 1 and 2 read the shared registry once, at construction.
     */
    public MultiHandler(int i) {
        this.kind = i;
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

    /**
     * Leaves target null; z is not used.
     */
    public MultiHandler(int n, boolean z) {
        this.kind = n;
    }

    /**
     * n must match the type of obj, because later methods cast target according to kind.
     */
    public MultiHandler(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }

    @Override
    public TaskExecutor getExecutor() {
        return ExecutorDefaults.defaultExecutor;
    }

    @Override
    public TaskLogger getLogger() {
        throw null;
    }

    /**
     * Kind 10 holds an InsetsController on API 30 and above, but a ConsentCallback below that.
     * Code reading target must not assume either type.
     */
    public MultiHandler(View view) {
        this.kind = 10;
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsController insetsController = new InsetsController(view, 11);
            insetsController.view = view;
            this.target = insetsController;
        } else {
            this.target = new ConsentCallback(view, 11);
        }
    }

    /**
     * No view is known here, so only the controller field is set.
     */
    public MultiHandler(WindowInsetsController windowInsetsController) {
        this.kind = 10;
        InsetsController insetsController = new InsetsController(null, 11);
        insetsController.controller = windowInsetsController;
        this.target = insetsController;
    }


    /**
     * Kind 16 fails at once with ClassCastException if obj is not an InputContentInfo.
     */
    public MultiHandler(Object obj) {
        this.kind = 16;
        this.target = (InputContentInfo) obj;
    }

    /**
     * Kind 9. setExtras, setFlags, setUri and build all cast target to ContentInfo.Builder, so
     * they are only valid on this kind.
     */
    public MultiHandler(ClipData clipData, int n) {
        this.kind = 9;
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
        return new ContentInfoWrapper(new ChangeSettingsHandler(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Level 5 always gets the shared EmptyCache. Any other level creates one MemoryCache in target
     * on first use and returns that same instance afterwards. Here target must be null or a
     * MemoryCache.
     */
    @Override
    public Cache getCache(int n) {
        Cache cache;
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

    /**
     * Each ad event is forwarded only when k returns non-null; otherwise it is dropped. Ad end
     * maps to onAdClosed and ad start to onAdOpened.
     */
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

    /**
     * A play failure is only logged. Unlike a load failure, nothing is forwarded.
     */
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

    /**
     * Logs the converted AdError first, then passes the same AdError on.
     */
    @Override
    public void onAdFailedToLoad(A_2 ad, h1_2 error) {
        AdError adError = VungleMediationAdapter.getAdError(error);
        Log.w(VungleMediationAdapter.TAG, adError.toString());
        VungleInterstitialAdapter vungleInterstitialAdapter = (VungleInterstitialAdapter) this.target;
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdFailedToLoad(vungleInterstitialAdapter, adError);
        }
    }

    /**
     * Kinds 7, 25 and 26 ignore the ad events. Every other kind logs, and the click and show
     * handlers also record an analytics event.
     */
    @Override
    public void onAdClosed2() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                Log.d("TAG", "Splash adClosed: ");
                break;
        }
    }

    @Override
    public void onAdClicked2() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                App.delegateCache.getClass();
                Analytics.logEvent("splsh_popupAdClk", "splsh_popupAdClk");
                Log.d("TAG", "Splash adClicked: ");
                break;
        }
    }

    @Override
    public void onAdLoaded2() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                Log.d("TAG", "Splash adLoaded: ");
                break;
        }
    }


    @Override
    public void onAdShowed() {
        switch (this.kind){
            case 7:
            case 25:
            case 26:
                break;
            default:
                App.delegateCache.getClass();
                Analytics.logEvent("splsh_popupAdShw", "splsh_popupAdShw");
                Log.d("TAG", "Splash adShowed: ");
                break;
        }    }


    /**
     * A chain takes exactly one completer. The check requires completer to still be null, so a
     * second call fails instead of replacing it. The returned string is only a label.
     */
    @Override
    public Object chainResult(ChainCompleter completer) {
        ChainedFuture chain = (ChainedFuture) this.target;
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


    /**
     * Encodes obj using the encoders held in the EncoderConfig stored in target. On IOException,
     * whatever text was already written is returned, possibly empty.
     */
    public String toJson(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            EncoderConfig config = (EncoderConfig) this.target;
            JsonEncoderContext context = new JsonEncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
            context.add(obj);
            // Close the context first, then flush its writer, so all output is in stringWriter
            // before it is read.
            context.close();
            context.jsonWriter.flush();
        } catch (IOException e) {
            // writing to a StringWriter is not expected to fail
        }
        return stringWriter.toString();
    }


    /**
     * Kind 6 runs the Runnable in target. Kind 21 only logs for the AudioInput, and other kinds do
     * nothing. The Void casts accept only null or Void.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 6:
                Void result = (Void) obj;
                ((Runnable) this.target).run();
                return;
            case 21:
                Void released = (Void) obj;
                // The hash is printed in hex to identify the instance, e.g. 255 becomes 0xff.
                DebugLog.debug("Recorder", String.format("Released audio source successfully: 0x%x", Integer.valueOf(((AudioInput) this.target).hashCode())));
                return;
            default:
                Void ignored = (Void) obj;
                return;
        }
    }

    /**
     * For the default kind, target is a ChangeSettingsHandler whose own target is an
     * EncoderErrorSink. Codec errors are reported with code 1 and all others with 0.
     */
    @Override
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 6:
                return;
            case 21:
                DebugLog.debug("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", Integer.valueOf(((AudioInput) this.target).hashCode())));
                return;
            default:
                boolean z = th instanceof MediaCodec.CodecException;
                ChangeSettingsHandler changeSettingsHandler = (ChangeSettingsHandler) this.target;
                if (z) {
                    EncoderErrorSink errorSink = (EncoderErrorSink) changeSettingsHandler.target;
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) th;
                    errorSink.getClass();
                    errorSink.reportError(1, codecException.getMessage(), codecException);
                    return;
                }
                ((EncoderErrorSink) changeSettingsHandler.target).reportError(0, th.getMessage(), th);
                return;
        }
    }

    /**
     * b is not used. The default kind advances the splash screen, and kinds 7, 25 and 26 each
     * start a screen from their own activity.
     */
    @Override
    public void moveToNext(boolean b) {
        switch (this.kind) {
            default:
                SplashActivity.navigateNext((SplashActivity) this.target);
                Log.d("TAG", "Splash Ad moveToNext: ");

                break;
            case 7:
                App.delegateCache.getClass();
                // App.consentGiven is reset to false before leaving this screen.
                App.consentGiven = false;
                Analytics.logEvent("setting_saved_files", "setting_saved_files");


                SettingActivity savedFiles = (SettingActivity) this.target;
                Intent intent = new Intent(savedFiles, SavedFilesActivity.class);

                Bundle bundle = new Bundle();

                bundle.putBoolean("fromSaved", false);
                intent.putExtras(bundle);
                savedFiles.startActivity(intent);
                break;

            case 25:
                ExitScreen exitScreen = (ExitScreen) this.target;
                Intent intent2 = new Intent(exitScreen, StickersVoiceActivity.class);

                Bundle bundle2 = new Bundle();

                intent2.putExtras(bundle2);

                exitScreen.startActivity(intent2);
                // Finished after the start call, so back does not return to the exit screen.
                exitScreen.finish();
                break;
            case 26:
                App.delegateCache.getClass();
                App.consentGiven = false;

                ReCheckFileScreen reCheckFileScreen = (ReCheckFileScreen) this.target;

                Intent intent3 = new Intent(reCheckFileScreen, TrimVideoActivity.class);

                Bundle bundle3 = new Bundle();
                String videoPath = reCheckFileScreen.videoPath;

                    // A null videoPath is stored as null, and the receiving activity reads null.
                    bundle3.putString("VideoPath", videoPath);

                intent3.putExtras(bundle3);

                reCheckFileScreen.startActivity(intent3);
                break;
        }
    }

    /**
     * Valid only when target is a UnaryFunction.
     */
    @Override
    public Object invokeCallback(CallbackArgs args) {
        return ((UnaryFunction) this.target).invoke(args);
    }
}
