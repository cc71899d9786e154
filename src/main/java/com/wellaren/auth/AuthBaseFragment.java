package com.wellaren.auth;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AccountManager;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ErrorLogger;

import java.util.concurrent.Callable;

/**
 * What the sign-in screens share: toasts, loading, and forum calls for the module ARG_MODULE_ID.
 */
public abstract class AuthBaseFragment extends Fragment {
	protected AuthLoadingListener loadingListener;
	AccountManager accounts;
	long moduleId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		accounts = ((ApplicationContext) activity.getApplicationContext()).accounts;
		moduleId = getArguments().getLong("ARG_MODULE_ID");
	}

	protected void showToast(int textId) {
		showToast(getString(textId));
	}

	protected void showToast(CharSequence text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	protected void startLoading() {
		loadingListener.onLoadingStart(true);
	}

	protected void stopLoading() {
		loadingListener.onLoadingFinish();
	}

	/** Runs a forum call in the background; the caller has started loading. */
	void run(final Callable<ServiceResult<?>> call, final Runnable onSuccess) {
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				try {
					return call.call();
				} catch (Exception e) {
					ErrorLogger.log(e);
					return new ServiceResult<Object>(false, null, null);
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				finish((ServiceResult<?>) result, onSuccess);
			}
		}.execute();
	}

	/** Finishes loading; success runs onSuccess, a refusal toasts the server's text. */
	void finish(ServiceResult<?> result, Runnable onSuccess) {
		stopLoading();
		if (!isAdded()) {
			return;
		}
		if (result.success) {
			onSuccess.run();
		} else {
			showToast(result.errorMessage(getActivity()));
		}
	}
}
