/*
 * One class plays many unrelated roles, each picked by the int type and carried out on the untyped
 * target field. It forwards view calls to an ad frame layout, wraps a frame reader so returned
 * frames carry size and timestamp info, attaches camera preview sessions, builds view models from
 * initializers, constructs objects during JSON deserialization, hands out job scheduler ids, and
 * reacts to future success or failure. Constructors set type and target together. Each method
 * casts target to the class its role expects, so calling a method that belongs to another role
 * fails its cast.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.view.PreviewView$ImplementationMode;
import androidx.work.impl.WorkDatabase;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.internal.api.AdComponentFrameLayout;
import com.facebook.ads.internal.api.AdComponentViewParentApi;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.gson.JsonIOException;
import com.dorlavia.android.util.ads.Mediation$ACTION;
import com.dorlavia.android.util.ads.Mediation$FORMAT;
import com.dorlavia.android.util.ads.Mediation$SOURCE;
import com.dorlavia.partyhorn.free.Preferences;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Type codes used in this class include 6 (camera device wrapper), 7 (session open), 8, 9 and the
 * default case (object construction), 11 (list completer), 12 and 16 (quirks), 13 (edit text
 * bridge), 18 (frame) and 19 (view model initializers).
 */
public final class MultiAdapter
        implements AdComponentViewParentApi, AsyncTransform, InstanceConstructor, MediaViewListener, SurfaceSessionHandler, ModelFactory, MediationAdLoadCallback, FrameReader, FutureResultCallback, DoneListener, DataObserver {
    // selects the role this instance plays
    public final int type;

    // the object this instance delegates to
    public Object target;

    /**
     * Sets only the role; target stays null until assigned elsewhere, so any method that reads
     * target fails until then.
     */
    public MultiAdapter(int type) {
        this.type = type;
    }

    /**
     * Pairs the frame with its width and height and a new info holder that carries only the
     * frame's timestamp and empty tags. A null frame gives null, so an acquire call that returns
     * no frame passes straight through.
     */
    public static SizedFrame fromFrame(ImageFrame frame) {
        if (frame == null) return null;
        FrameTags emptyTags = FrameTags.EMPTY;
        return new SizedFrame(frame, new Size(frame.getWidth(), frame.getHeight()), new FrameInfoHolder(new FrameInfo(null, emptyTags, frame.getInfo().getTimestamp())));
    }

    /**
     * All steps run while holding the session's a monitor: u() is called on d first, and only
     * afterwards is the state in i checked.
     */
    private void handleOpenFailure(Throwable th) {
        synchronized (((androidx.camera.camera2.internal.CaptureSession)this.target).a) {
            ((androidx.camera.camera2.internal.CaptureSession)this.target).d.u();
            int ordinal = ((androidx.camera.camera2.internal.CaptureSession)this.target).i.ordinal();
            // Only when i's ordinal is 3, 5 or 6 does anything further happen, and a
            // CancellationException is then still ignored; any other failure is logged with the
            // current state and followed by a call to c().
            if (ordinal == 3 || ordinal == 5 || ordinal == 6) {
                if (!(th instanceof CancellationException)) {
                    Utils.warn("CaptureSession", "Opening session with fail " + ((androidx.camera.camera2.internal.CaptureSession)this.target).i, th);
                    ((androidx.camera.camera2.internal.CaptureSession)this.target).c();
                }
            }
        }
    }

    /**
     * Finishes the Preferences activity held as target.
     */
    @Override
    public void onDone() {
        ((Preferences)this.target).finish();
    }

    /**
     * The frame-reader methods below forward unchanged to the wrapped reader, except the two
     * acquire calls, whose frames are re-wrapped by fromFrame.
     */
    @Override
    public Surface getSurface() {
        return ((AndroidFrameReader)this.target).getSurface();
    }

    /**
     * The layout-parent methods in this class each forward to the ad frame layout's matching
     * static access method, passing the same arguments.
     */
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        AdComponentFrameLayout.access$801((AdComponentFrameLayout)this.target, view, index, params);
    }

    /**
     * Runs the synchronous function right away and returns its value as an already completed
     * result.
     */
    @Override
    public PendingResult apply(Object input) {
        return Common.immediateResult(((SyncFunction)this.target).apply(input));
    }

    /**
     * Off the main thread the call reposts itself to the main executor with this adapter and the
     * session, then returns, so everything below runs only on the main thread.
     */
    @Override
    public void attachSession(SurfaceSession session) {
        if (!RuntimeSupport.isMainThread()) {
            Executor mainExecutor = ContextSupport.getMainExecutor(((CameraPreviewView)this.target).getContext());
            mainExecutor.execute(new ResultRunnable(this, session, 24));
            return;
        }
        Utils.debug("PreviewView");
        CameraHandle camera = session.camera;
        ((CameraPreviewView)this.target).cameraInfo = camera.getCameraInfo();
        MeteringFactory meteringFactory = ((CameraPreviewView)this.target).meteringFactory;
        Rect rect = camera.getCameraControl().getSensorRect();
        meteringFactory.getClass();
        new Rational(rect.width(), rect.height());
        // The sensor rectangle is written under the metering factory's own lock.
        synchronized (meteringFactory) {
            meteringFactory.sensorRect = rect;
        }
        session.setInfoListener(ContextSupport.getMainExecutor(((CameraPreviewView)this.target).getContext()), new CallbackTask(this, camera, session, 4));
        CameraPreviewView previewView = (CameraPreviewView)this.target;
        PreviewImplementation implementation = previewView.implementation;
        PreviewView$ImplementationMode implementationMode = previewView.implementationMode;
        // The current implementation is kept only when it is already a SurfaceViewPreview and no
        // texture view is required. For example, an existing TextureViewPreview is replaced by a
        // SurfaceViewPreview when texture view is not needed.
        if (!(implementation instanceof SurfaceViewPreview) || CameraPreviewView.shouldUseTextureView(session, implementationMode)) {
            CameraPreviewView view = (CameraPreviewView)this.target;
            PreviewImplementation newImplementation;
            if (CameraPreviewView.shouldUseTextureView(session, view.implementationMode)) {
                TextureViewPreview texturePreview = new TextureViewPreview((CameraPreviewView)this.target, ((CameraPreviewView)this.target).transformation);
                newImplementation = texturePreview;
                // A new texture preview starts marked as not detached and with an empty
                // pending-completer reference.
                texturePreview.detachedFromView = false;
                texturePreview.pendingCompleter = new AtomicReference<>();
            } else {
                newImplementation = new SurfaceViewPreview((CameraPreviewView)this.target, ((CameraPreviewView)this.target).transformation);
            }
            view.implementation = newImplementation;
        }
        CameraPreviewView observerView = (CameraPreviewView)this.target;
        // The observer is built from the implementation chosen above, so it has to follow the
        // swap. It is stored as the active observer and registered for camera state on the main
        // executor before the surface is requested.
        StreamStateObserver observer = new StreamStateObserver(camera.getCameraInfo(), observerView.streamState, observerView.implementation);
        ((CameraPreviewView)this.target).activeObserver.set(observer);
        Executor mainExecutor = ContextSupport.getMainExecutor(((CameraPreviewView)this.target).getContext());
        camera.getCameraState().addObserver(mainExecutor, observer);
        ((CameraPreviewView)this.target).implementation.onSurfaceRequested(session, new CallbackTask(this, observer, camera, 5));
        CameraPreviewView overlayHost = (CameraPreviewView)this.target;
        // indexOfChild returns -1 only when the overlay is not yet a child, so a repeated attach
        // does not add it twice; ViewGroup rejects a child that already has a parent.
        if (overlayHost.indexOfChild(overlayHost.overlayView) == -1) {
            CameraPreviewView overlayParent = (CameraPreviewView)this.target;
            overlayParent.addView(overlayParent.overlayView);
        }
        ((CameraPreviewView)this.target).getClass();
    }

    @Override
    public void bringChildToFront(View view) {
        AdComponentFrameLayout.access$501((AdComponentFrameLayout)this.target, view);
    }

    /**
     * Always throws; only the variant that takes creation extras can build models.
     */
    @Override
    public ViewModelBase create(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public void close() {
        ((AndroidFrameReader)this.target).close();
    }

    @Override
    public ImageFrame acquireLatestFrame() {
        return MultiAdapter.fromFrame(((AndroidFrameReader)this.target).acquireLatestFrame());
    }

    @Override
    public int getFrameFormat() {
        return ((AndroidFrameReader)this.target).getFrameFormat();
    }

    @Override
    public void clearListener() {
        ((AndroidFrameReader)this.target).clearListener();
    }

    @Override
    public void setListener(FrameListener listener, Executor executor) {
        // The reader receives a ListenerTask that holds this adapter and the caller's listener,
        // not the listener itself.
        ListenerTask newRunnable = new ListenerTask(this, listener, 5);
        ((AndroidFrameReader)this.target).setListener(newRunnable, executor);
    }

    @Override
    public int getHeight() {
        return ((AndroidFrameReader)this.target).getHeight();
    }

    @Override
    public int getWidth() {
        return ((AndroidFrameReader)this.target).getWidth();
    }

    @Override
    public int getMaxFrames() {
        return ((AndroidFrameReader)this.target).getMaxFrames();
    }

    @Override
    public ImageFrame acquireNextFrame() {
        return MultiAdapter.fromFrame(((AndroidFrameReader)this.target).acquireNextFrame());
    }

    /**
     * Scans every initializer, not only the first match. Each entry for the requested class runs
     * its initializer, so the last match decides. For example, if the first match returns a model
     * but a later match returns a non-model, the result is null. A null result, including the case
     * where no entry matches, throws IllegalArgumentException naming the class.
     */
    @Override
    public ViewModelBase create(Class modelClass, CreationData extras) {
        ModelInitializer[] initializers = (ModelInitializer[])this.target;
        ViewModelBase viewModel = null;
        int index = 0;
        while (index < initializers.length) {
            ModelInitializer entry;
            if (initializers[index].modelClass.equals(modelClass)) {
                entry = initializers[index];
                Object created = entry.initializer.invoke(extras);
                if (created instanceof ViewModelBase) {
                    viewModel = (ViewModelBase)created;
                } else {
                    viewModel = null;
                }
            }
            ++index;
        }
        if (viewModel == null) throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
        return viewModel;
    }

    @Override
    public void onNewData(Object value) {
        ((ValueConsumer)this.target).accept(value);
    }

    /**
     * NumberKeyListener and WrappedKeyListener inputs come back unchanged, null stays null, and
     * any other listener is wrapped in a new WrappedKeyListener.
     */
    public KeyListener wrapKeyListener(KeyListener input) {
        if (!(input instanceof NumberKeyListener)) {
            ((CompatBridge)((MultiAdapter)this.target).target).getClass();
            if (!(input instanceof WrappedKeyListener)) {
                if (input == null) {
                    input = null;
                } else if (!(input instanceof NumberKeyListener)) {
                    input = new WrappedKeyListener(input);
                }
            }
        }
        return input;
    }

    /**
     * The class-wide lock stops two callers in this process from reading the same stored counter.
     * Inside one database transaction the counter is read (a missing value counts as 0) and the
     * next value is stored.
     */
    public int nextJobId(int maxJobId) {
        int jobId;
        synchronized (MultiAdapter.class) {
            WorkDatabase database = (WorkDatabase)this.target;
            database.beginTransaction();
            int currentId;
            try {
                Long storedValue = database.preferenceDao().getLongValue("next_job_scheduler_id");
                jobId = 0;
                if (storedValue != null) {
                    currentId = storedValue.intValue();
                } else {
                    currentId = 0;
                }
                // wraps around to 0 after Integer.MAX_VALUE
                int nextValue = currentId == Integer.MAX_VALUE ? 0 : currentId + 1;
                database.preferenceDao().insertPreference(new StoredPreference("next_job_scheduler_id", nextValue));
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // A stored id inside 0..maxJobId is returned as is. Otherwise the counter is reset to
            // 1 outside the transaction, and 0 is returned. For example, stored 5 with max 10
            // returns 5 and leaves 6; stored 11 with max 10 returns 0 and leaves 1.
            if (currentId >= 0 && currentId <= maxJobId) {
                jobId = currentId;
            } else {
                ((WorkDatabase)this.target).preferenceDao().insertPreference(new StoredPreference("next_job_scheduler_id", 1));
            }
        }
        return jobId;
    }

    @Override
    public Object construct() {
        // Type 8 allocates the class through InstanceAllocator, type 9 builds an empty EnumSet,
        // and any other type calls the target no-argument constructor.
        switch (type) {
            case 8: {
                Class clazz = (Class)this.target;
                try {
                    return InstanceAllocator.INSTANCE.newInstance(clazz);
                } catch (Exception e) {
                    // Any failure during allocation is wrapped, with the original exception kept
                    // as the cause.
                    throw new RuntimeException("Unable to create instance of " + clazz
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            e);
                }
            }
            case 9: {
                Type type = (Type)this.target;
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + type.toString());
                }
                // Only a parameterized type whose first argument is a concrete class works. For
                // example, EnumSet<Color> gives an empty set of Color, while a raw EnumSet or one
                // parameterized by a type variable throws JsonIOException.
                Type elementType = ((ParameterizedType)type).getActualTypeArguments()[0];
                if (elementType instanceof Class) {
                    return EnumSet.noneOf((Class)elementType);
                }
                throw new JsonIOException("Invalid EnumSet type: " + type.toString());
            }
            default: {
                Constructor constructor = (Constructor)this.target;
                try {
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The constructor's own exception is unwrapped, so the cause carried is what
                    // the constructor threw rather than the reflection wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    RuntimeSupport recordSupport = ReflectionUtils.recordSupport;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                            e);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        AdComponentFrameLayout.access$201((AdComponentFrameLayout)this.target);
    }

    @Override
    public void onComplete(MediaView mediaView) {
        // Only video completion is forwarded, and only when a native ad callback has been set; the
        // other MediaView callbacks in this class do nothing.
        MediationNativeAdCallback callback = ((NativeAdMapper)this.target).nativeAdCallback;
        if (callback != null) {
            callback.onVideoComplete();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AdComponentFrameLayout.access$301((AdComponentFrameLayout)this.target);
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
    }

    @Override
    public void onError(Throwable th) {
        // Errors are only logged, never passed on to the consumer.
        Utils.error("ObserverToConsumerAdapter", "Unexpected error in Observable", th);
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
    }

    @Override
    public void onFailure(Throwable th) {
        try {
            // Type 7 handles a failed session open. Type 11 hands a TimeoutException to the
            // completer's b and resolves any other failure by calling a with an empty list. Type
            // 18 closes the frame. Every other type closes the capture session.
            if (this.type == 7) {
                handleOpenFailure(th);
            } else if (this.type == 11) {
                boolean timedOut = th instanceof TimeoutException;
                androidx.concurrent.futures.b completer = (androidx.concurrent.futures.b)this.target;
                if (timedOut) {
                    completer.b(th);
                } else {
                    completer.a(Collections.emptyList());
                }
            } else if (this.type == 18) {
                ((ImageFrame)this.target).close();
            } else {
                SyncCaptureSession session = (SyncCaptureSession)this.target;
                session.finishClose();
                session.closeCallback.onClosed();
                SessionRepository repository = session.repository;
                // The failing session is closed and notified first. Then each session listed
                // before it among those still being created is closed and notified too, stopping
                // when the list reaches it. For example, with [s1, s2, s3] a failure of s2 also
                // closes s1 but leaves s3.
                for (SyncCaptureSession other : (ArrayList<SyncCaptureSession>)repository.getCreatingSessions()) {
                    if (other == session) {
                        break;
                    }
                    other.finishClose();
                    other.closeCallback.onClosed();
                }
                synchronized (repository.lock) {
                    ((LinkedHashSet)repository.creatingSessions).remove(session);
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdComponentFrameLayout.access$101((AdComponentFrameLayout)this.target, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onSuccessResult(Object value) {
        // Only type 11 acts on success. It requires a non-null list and passes a fresh copy to the
        // completer. The other types only cast the value to Void, so a non-null value of another
        // class throws ClassCastException.
        if (this.type == 18) {
            Void v = (Void)value;
        } else if (this.type == 11) {
            List result = (List)value;
            Objects.requireNonNull(result);
            ArrayList finalResult = new ArrayList<>(result);
            androidx.concurrent.futures.b completer = (androidx.concurrent.futures.b)this.target;
            completer.a(finalResult);
        } else if (this.type == 7) {
            Void v = (Void)value;
        } else {
            Void v = (Void)value;
        }
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        AdComponentFrameLayout.access$701((AdComponentFrameLayout)this.target, view, visibility);
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AdComponentFrameLayout.access$601((AdComponentFrameLayout)this.target, hasWindowFocus);
    }

    /**
     * Does nothing when the state is unchanged. Otherwise any registered init callback is first
     * removed from the emoji manager under its write lock. When enabling, the edit text is
     * reprocessed with the manager's current load state.
     */
    public void setEnabled(boolean enabled) {
        EmojiWatcher watcher = (EmojiWatcher)((CompatBridge)((MultiAdapter)this.target).target).textWatcher;
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                EmojiManager emojiManager = EmojiManager.get();
                EmojiInitCallback initCallback = watcher.initCallback;
                emojiManager.getClass();
                Requires.notNull(initCallback, "initCallback cannot be null");
                ReadWriteLock initLock = emojiManager.initLock;
                initLock.writeLock().lock();
                try {
                    emojiManager.initCallbacks.remove(initCallback);
                } finally {
                    initLock.writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if (enabled) {
                int loadState = EmojiManager.get().getLoadState();
                EmojiWatcher.processText(watcher.editText, loadState);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        AdComponentFrameLayout.access$001((AdComponentFrameLayout)this.target, params);
    }

    @Override
    public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        AdComponentFrameLayout.access$401((AdComponentFrameLayout)this.target, measuredWidth, measuredHeight);
    }

    @Override
    public void addView(View view) {
        AdComponentFrameLayout.access$901((AdComponentFrameLayout)this.target, view);
    }

    @Override
    public void addView(View view, int index) {
        AdComponentFrameLayout.access$1001((AdComponentFrameLayout)this.target, view, index);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        AdComponentFrameLayout.access$1101((AdComponentFrameLayout)this.target, view, params);
    }

    @Override
    public void addView(View view, int width, int height) {
        AdComponentFrameLayout.access$1201((AdComponentFrameLayout)this.target, view, width, height);
    }

    @Override
    public Object onSuccess(Object mediationBannerAd) {
        MediationBannerAd ad = (MediationBannerAd)mediationBannerAd;
        // Logs a banner show for the mediation source, tells the banner loader it has loaded, and
        // returns a new callback object for the ad.
        Common.logMediation(Mediation$FORMAT.BANNER, Mediation$ACTION.SHOW, Common.mediationSource("InfosAppsAdapter"), null);
        ((BannerLoader)this.target).onBannerLoaded();
        return new BannerCallback();
    }

    public MultiAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 16 holds whatever the quirk set returns for the closed-not-called quirk.
     */
    public MultiAdapter(Quirks quirks) {
        type = 16;

        target = (CaptureSessionOnClosedNotCalledQuirk) quirks.get(CaptureSessionOnClosedNotCalledQuirk.class);
    }

    /**
     * Type 12 reads the small-display quirk from the global device quirk set.
     */
    public MultiAdapter() {
        this.type = 12;
        this.target = (SmallDisplaySizeQuirk)DeviceQuirks.QUIRKS.get(SmallDisplaySizeQuirk.class);
    }

    public MultiAdapter(CameraDevice cameraDevice, Handler handler) {
        Quirks backgroundExecutor;
        this.type = 6;
        int apiVersion = Build.VERSION.SDK_INT;
        // Type 6 picks a camera device wrapper by API level. Level 28 and above needs a non-null
        // device and no handler; levels 24 to 27, level 23 and older levels each also receive a
        // Quirks built from the handler.
        if (apiVersion >= 28) {
            this.target = new CameraDeviceApi28(Objects.requireNonNull(cameraDevice), null);
        } else if (apiVersion >= 24) {
            backgroundExecutor = new Quirks(handler, 5);
            this.target = new CameraDeviceApi24(cameraDevice, backgroundExecutor);
        } else if (apiVersion >= 23) {
            backgroundExecutor = new Quirks(handler, 5);
            this.target = new CameraDeviceApi23(cameraDevice, backgroundExecutor);
        } else {
            backgroundExecutor = new Quirks(handler, 5);
            this.target = new CompatBridge(cameraDevice, backgroundExecutor);
        }
    }

    @Override
    public void onFailure(AdError adError) {
        Mediation$FORMAT format = Mediation$FORMAT.BANNER;
        Mediation$ACTION action = Mediation$ACTION.FAIL;
        Mediation$SOURCE source = Common.mediationSource("InfosAppsAdapter");
        StringBuilder stringBuilder = new StringBuilder();
        int errorCode = adError.getCode();
        // Codes 0 to 3 map to fixed names and any other code is printed as a number, so 3 gives
        // "NO_FILL" and 7 gives "7". The name is followed directly by adError.toString() with no
        // separator.
        String errorMessage = errorCode != 0 ? (errorCode != 1 ? (errorCode != 2 ? (errorCode != 3 ? String.valueOf(errorCode) : "NO_FILL") : "NETWORK_ERROR") : "INVALID_REQUEST") : "INTERNAL_ERROR";
        Common.logMediation(format, action, source, stringBuilder.append(errorMessage).append(adError.toString()).toString());
    }

    @Override
    public void onFailure(String string) {
    }

    public MultiAdapter(EditTextView viewParent, int type) {
        this.type = type;
        // Type 13 wraps the view in a CompatBridge. Any other type nests a type-13 adapter
        // instead, and this nesting is why wrapKeyListener and setEnabled reach the bridge through
        // target.target.
        switch (type) {
            case 13:
                this.target = new CompatBridge(viewParent);
                break;
            default:
                this.target = new MultiAdapter(viewParent, 13);
                break;
        }
    }

    /**
     * Type 19 keeps the initializer array that the extras-taking create method scans; a null array
     * is rejected here.
     */
    public MultiAdapter(ModelInitializer[] array) {
        this.type = 19;
        Utils.checkNotNull(array, "initializers");
        this.target = array;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and performs no check, so the original throwable is thrown as is
        // and the method never actually returns.
        throw (T) thrown;
    }
}
