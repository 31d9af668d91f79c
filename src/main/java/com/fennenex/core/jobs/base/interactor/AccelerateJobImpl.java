/*
 * Calls the "Jobs/accelerateJob" endpoint on a worker thread and hands the parsed JSON reply to
 * the callback on the main thread. execute stores the callback, then threadExecutor calls run. A
 * network failure ends the run with notifyOnConnectionError. An unparseable reply gets that call
 * and also onError. A reply flagged by ErrorManager is reported only through
 * notifyStatusServerError.
 */
package com.fennenex.core.jobs.base.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccelerateJobImpl extends InteractorImpl implements AccelerateJob {
	private AccelerateJob.Callback callback;

	@Override
	public void execute( AccelerateJob.Callback callback ) {
		// Both fields must be set before threadExecutor.run, since run and the inherited notify
		// methods are reached from there.
		super.callback = callback;
		this.callback = callback;

		threadExecutor.run( this );
	}

	@Override
	public void run() {
		String jsonResponse = null;

		try {
			jsonResponse = Connect.getInstance().execute( "Jobs/accelerateJob", null );
		} catch ( IOException e ) {
			notifyOnConnectionError( e.getMessage() );

			return;
		}

		try {
			final JSONObject jsonObjectResponse = new JSONObject(jsonResponse);

			// Server status errors are reported before this check; on an error response
			// onAccelerateJob is never invoked.
			notifyStatusServerError( jsonObjectResponse );

			if ( ErrorManager.isError( jsonObjectResponse ) ) {
				return;
			}

			mainThread.post( new Runnable() {
				@Override
				public void run() {
					callback.onAccelerateJob(jsonObjectResponse);
				}
			} );
		} catch ( JSONException e ) {
			e.printStackTrace();

			notifyOnConnectionError( e.getMessage() );

			// A parse failure is reported twice: once above as a connection error, and once here
			// through onError.
			mainThread.post( new Runnable() {
				@Override
				public void run() {
					callback.onError(e);
				}
			} );
		}
	}

}
