/*
 * Runs one of three jobs picked by kind in compute, then handleResult reads the outcome from the
 * inherited future field. Kind 0 prepares content with an Activity and kind 1 refreshes it with a
 * Context, and both only log a failure. Any other kind loads items for a ContentListView. On
 * success those items go into the list. On failure the task shows a dialog chosen by the cause
 * chain, logs the throwable and tells the list the load failed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ConnectionTask extends BackgroundTask {
    /**
     * 0 and 1 select the fixed jobs and any other value selects the list-loading job. The target
     * must be of the matching type, or the casts throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ConnectionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object compute() {
        switch (this.kind) {
            case 0:
                ContentLoader.prepare((Activity) this.target);
                return null;
            case 1:
                ContentLoader.refresh((Context) this.target);
                return null;
            default:
                ContentListView listView = (ContentListView) this.target;
                Context context = listView.getContext();
                String str = ContentLoader.TAG;
                ConfigSource configSource = RemoteConfig.source;
                // The result of prepare(context) is passed to load along with the true and false
                // flags. For this kind handleResult casts the future's value to List, so load must
                // yield a List here.
                return ContentLoader.load(context, ContentLoader.prepare(context), true, false);
        }
    }

    @Override
    public final void handleResult() {
        FutureTask futureTask = this.future;
        switch (this.kind) {
            case 0:
                try {
                    // get() only surfaces a failure here. Any exception, including cancellation or
                    // interruption, is logged and swallowed.
                    futureTask.get();
                    return;
                } catch (Exception e) {
                    LogUtil.logError(ContentLoader.TAG, e);
                    return;
                }
            case 1:
                try {
                    futureTask.get();
                    return;
                } catch (Exception e) {
                    LogUtil.logError(ContentLoader.TAG, e);
                    return;
                }
            default:
                ContentListView listView = (ContentListView) this.target;
                try {
                    // The child at index 1 is removed before get() is called, so it is removed
                    // even when the load then fails.
                    if (listView.getChildCount() > 1) {
                        listView.removeViewAt(1);
                    }
                    listView.setItems((List) futureTask.get());
                    return;
                } catch (Throwable th) {
                    Context context = listView.getContext();
                    int localizationVersion = Localization.version;
                    String message = Localization.get("error.connection.default", "android-util");
                    NoticeDialog dialog = null;
                    // The cause chain is checked in priority order: a SocketException first, then
                    // any InterruptedIOException (such as a socket timeout), then any other
                    // IOException, else a generic dialog. A SocketException whose message is
                    // "Network unreachable" gives the no-connection dialog, and any other socket
                    // message gives the server-error dialog.
                    SocketException socketError = (SocketException) LogUtil.findCause(SocketException.class, th);
                    if (socketError != null) {
                        if ("Network unreachable".equals(socketError.getMessage())) {
                            dialog = LogUtil.noConnectionDialog(context);
                        } else {
                            dialog = LogUtil.serverErrorDialog(context);
                        }
                    } else if (LogUtil.findCause(InterruptedIOException.class, th) != null) {
                        dialog = LogUtil.serverErrorDialog(context);
                    } else {
                        IOException ioError = (IOException) LogUtil.findCause(IOException.class, th);
                        if (ioError != null) {
                            // An IOException whose message contains "Internal Server Error" counts
                            // as a server fault. A null or different message gives the
                            // no-connection dialog.
                            if (ioError.getMessage() != null && ioError.getMessage().contains("Internal Server Error")) {
                                dialog = LogUtil.serverErrorDialog(context);
                            } else {
                                dialog = LogUtil.noConnectionDialog(context);
                            }
                        } else {
                            dialog = new NoticeDialog(context, Localization.get("error.default.title", "android-util"));
                            dialog.setMessage(message);
                            dialog.setIcon(17301543);
                            dialog.setButton(-1, context.getString(17039370), new DialogClickHandler(0));
                        }
                    }
                    if (dialog != null) {
                        dialog.display();
                    }
                    // Logs at SEVERE with the default message rather than the dialog's text, plus
                    // the throwable.
                    Logger.getLogger(LogUtil.class.getName()).log(Level.SEVERE, message, th);
                    listView.onLoadFailed();
                    return;
                }
        }
    }
}
