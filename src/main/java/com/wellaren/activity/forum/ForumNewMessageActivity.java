package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.liste.diyet2.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BackgroundTask;

/**
 * Writes a forum message to ARG_USER_NAME with ARG_SUBJECT; finishes with RESULT_OK once sent.
 */
public final class ForumNewMessageActivity extends AppCompatActivity implements View.OnClickListener {
	private EditText toInput;
	private EditText subjectInput;
	private EditText bodyInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_message);
		toInput = findViewById(R.id.message_to);
		subjectInput = findViewById(R.id.message_subject);
		bodyInput = findViewById(R.id.message_body);
		toInput.setText(getIntent().getStringExtra("ARG_USER_NAME"));
		subjectInput.setText(getIntent().getStringExtra("ARG_SUBJECT"));
		findViewById(R.id.message_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String to = toInput.getText().toString();
		final String subject = subjectInput.getText().toString();
		final String body = bodyInput.getText().toString();
		if (body.trim().length() == 0) {
			Toast.makeText(this, R.string.message_no_body_toast, Toast.LENGTH_LONG).show();
			return;
		}
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		final ApplicationContext app = (ApplicationContext) getApplicationContext();
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				return app.accounts.sendMessage(moduleId, to, subject, body);
			}

			@Override
			protected void onPostExecute(Object taskResult) {
				ServiceResult<?> result = (ServiceResult<?>) taskResult;
				if (result.success) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(ForumNewMessageActivity.this, result.errorMessage(ForumNewMessageActivity.this), Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
