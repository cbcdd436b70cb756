/*
 * Runs as a coroutine body that asks the Play Core update service for update information, at most
 * once per day and only while the device has internet. invokeSuspend completes in one pass without
 * suspending. It checks connectivity and the last-run timestamp kept on the activity, lazily
 * builds a shared component holder and obtains an update manager from it. The request either fails
 * at once when no service connection exists, or is posted to the connector's handler and completed
 * through a TaskCompletionSource. Success and failure listeners are then attached to the resulting
 * task.
 */
package ui.popup;

import core.UnitValue;

import coroutine.SuspendLambda;

import app.util2.AppUtilsKt;

import callbacks.ClickListenerHolder;

import internal.LazyProvider;
import internal.PlayLogger;
import internal.ServiceConnector;

import ads.TaskSuccessListener;

import reflect.ModelRef;

import android.content.Context;
import android.util.Log;

import app.installer.HttpSupport;
import app.task.MultiHandler;
import app.util.DispatchLambda;

import errors.UpdateException;
import listeners.TaskFailureListener;

import update.AppUpdateService;
import update.ContextModule;
import update.UpdateComponentHolder;
import update.UpdateTask;

import com.example.newvoicechanger.Activities.MainScreen.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import result.ThrowUtils;

public final class InAppUpdateCheck extends SuspendLambda implements ClickListenerHolder {
    public final MainActivity activity;

    /**
     * Arity 2 matches the scope and continuation pair passed through invoke.
     */
    public InAppUpdateCheck(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InAppUpdateCheck(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Coroutine entry point: builds a new instance and runs its body with Unit as the resume
        // value.
        return ((InAppUpdateCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The suspension marker is fetched but not used, since the body has no suspension point.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resume value carries a failure.
        ThrowUtils.throwOnFailure(obj);
        MainActivity mainActivity = activity;
        HttpSupport limiter = MainActivity.reviewLimiter;
        if (AppUtilsKt.hasInternetCapability(mainActivity)) {
            long currentTimeMillis = System.currentTimeMillis();
            // With a stored time t, a run at t + 86,400,001 ms proceeds but one at exactly t +
            // 86,400,000 does not, because the test is strictly greater.
            ModelRef[] modelRefArr = MainActivity.PROPERTIES;
            // Check for updates at most once a day
            if (currentTimeMillis - ((Number) mainActivity.lastExecutionTime.getValue(modelRefArr[0])).longValue() > 86400000) {
                // The timestamp is saved before the request is made, so a run whose request later
                // fails still counts toward the daily limit.
                mainActivity.lastExecutionTime.setValue(Long.valueOf(System.currentTimeMillis()), modelRefArr[0]);
                MultiHandler multiHandler2;
                // Locking on the holder class makes the lazy creation happen once even if several
                // coroutines reach this point together; later runs reuse the stored instance.
                synchronized (UpdateComponentHolder.class) {
                    if (UpdateComponentHolder.instance == null) {
                        Context applicationContext = mainActivity.getApplicationContext();
                        // Falls back to the activity itself when no application context is
                        // returned.
                        if (applicationContext == null) {
                            applicationContext = mainActivity;
                        }
                        ContextModule module = new ContextModule(applicationContext);
                        MultiHandler multiHandler = new MultiHandler(module);
                        UpdateComponentHolder.instance = multiHandler;
                    }
                    multiHandler2 = UpdateComponentHolder.instance;
                }
                // The provider yields the update manager, which is also kept on the activity.
                com.google.android.play.core.appupdate.a_2 manager = (com.google.android.play.core.appupdate.a_2) ((LazyProvider) multiHandler2.target).get();
                mainActivity.appUpdateManager = manager;
                if (manager != null) {
                    String packageName = manager.b.getPackageName();
                    PlayLogger logger = AppUpdateService.logger;
                    AppUpdateService service = manager.a;
                    ServiceConnector connector = service.connector;
                    Task updateInfoTask;
                    // Without a connector no request can be sent, so a task already failed with
                    // UpdateException is used in place of a pending one.
                    if (connector == null) {
                        // No service connection available: fail with error code -9
                        Object[] args = {-9};
                        // Level 6 is Log.ERROR; the message is only formatted when that level is
                        // enabled for the tag.
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args));
                        }
                        updateInfoTask = Tasks.forException(new UpdateException(-9));
                    } else {
                        logger.log("requestUpdateInfo(%s)", packageName);
                        // The same completion source goes into both tasks, and its task is the one
                        // listeners wait on; the request task is wrapped in a second task that is
                        // posted to the connector's handler.
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        UpdateTask request = new UpdateTask(service, source, packageName, source);
                        UpdateTask posted = new UpdateTask(connector, source, source, request);
                        connector.getHandler().post(posted);
                        updateInfoTask = source.getTask();
                    }
                    if (updateInfoTask != null) {
                        DispatchLambda dispatchLambda = new DispatchLambda(mainActivity, 20);
                        // addOnSuccessListener returns the task itself, so the failure listener
                        // lands on the same update-info task.
                        Task listenedTask = updateInfoTask.addOnSuccessListener(new TaskSuccessListener(2, dispatchLambda));
                        if (listenedTask != null) {
                            listenedTask.addOnFailureListener(new TaskFailureListener(15));
                        }
                    }
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
