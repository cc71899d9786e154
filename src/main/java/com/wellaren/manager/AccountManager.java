/*
 * Talks to each module's forum server and keeps one AppAccount per module id in memory. Every
 * public call goes through call(), which builds a urlencoded form led by the stored session, posts
 * it with Http.request and wraps the reply in a ServiceResult. Account calls then pass through
 * update(), which rebuilds config and user from the reply's data. Network and parse failures never
 * throw out of this class; they come back as an unsuccessful result with a null message and null
 * data.
 */
package com.wellaren.manager;

import com.wellaren.data.model.AppAccount;
import com.wellaren.data.model.ForumMessage;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum client of each forum module: each call posts a form with the session to the forum
 * url + "/" + action and reads {"success", "message" (the error text), "data"}. Calls block.
 */
public final class AccountManager {
	private final ModuleManager moduleManager;
	/**
	 * Keyed by module id. Entries are created on first getAccount and never removed, so every
	 * caller asking for one module shares the same AppAccount object.
	 */
	private final Map<Long, AppAccount> accounts = new HashMap<Long, AppAccount>();

	public AccountManager(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	/** The module's account as last known. */
	public synchronized AppAccount getAccount(long moduleId) {
		// An unknown id gets an empty account, so this never returns null and a later update fills
		// that same object.
		AppAccount account = accounts.get(moduleId);
		if (account == null) {
			account = new AppAccount();
			accounts.put(moduleId, account);
		}
		return account;
	}

	/** Reads the forum's config, and the user while the session holds. */
	public ServiceResult<AppAccount> refresh(long moduleId) {
		return update(moduleId, call(moduleId, "account"));
	}

	public ServiceResult<AppAccount> signIn(long moduleId, String username, String password) {
		// Credentials travel as form fields encoded by call(). A null argument is left out of the
		// form rather than sent empty.
		return update(moduleId, call(moduleId, "login", "username", username, "password", password));
	}

	/** Signs in by an email that a sign-in provider vouches for. */
	public ServiceResult<AppAccount> signInByEmail(long moduleId, String email) {
		return update(moduleId, call(moduleId, "login_email", "email", email));
	}

	public ServiceResult<AppAccount> signUp(long moduleId, String username, String password, String email, String name) {
		return update(moduleId, call(moduleId, "signup", "username", username, "password", password, "email", email, "name", name));
	}

	public ServiceResult<JSONObject> resetPassword(long moduleId, String email) {
		return call(moduleId, "reset", "email", email);
	}

	public ServiceResult<AppAccount> signOut(long moduleId) {
		// The logout call still carries the session, which is cleared afterwards whatever the
		// reply. The local sign-out therefore holds even when the server could not be reached.
		// update() refreshes config and user only on success.
		ServiceResult<JSONObject> result = call(moduleId, "logout");
		getAccount(moduleId).session = null;
		return update(moduleId, result);
	}

	/** One page (from 1) of a box: "inbox" or "conversations". */
	public ServiceResult<List<ForumMessage>> getMessages(long moduleId, String boxId, int page, int pageSize) {
		// Numbers go as decimal strings: box "inbox", page 2 and size 20 add
		// "&box=inbox&page=2&size=20" after the session field.
		ServiceResult<JSONObject> result = call(moduleId, "box", "box", boxId, "page", String.valueOf(page), "size", String.valueOf(pageSize));
		// On failure messages stays null. A successful reply lacking a "messages" array gives an
		// empty list instead.
		List<ForumMessage> messages = null;
		if (result.success) {
			messages = new ArrayList<ForumMessage>();
			JSONArray list = result.data.optJSONArray("messages");
			for (int i = 0; list != null && i < list.length(); i++) {
				messages.add(message(list.optJSONObject(i)));
			}
		}
		return new ServiceResult<List<ForumMessage>>(result.success, result.message, messages);
	}

	public ServiceResult<ForumMessage> getMessage(long moduleId, String boxId, String messageId) {
		ServiceResult<JSONObject> result = call(moduleId, "message", "box", boxId, "id", messageId);
		return new ServiceResult<ForumMessage>(result.success, result.message, result.success ? message(result.data) : null);
	}

	public ServiceResult<JSONObject> sendMessage(long moduleId, String userName, String subject, String body) {
		return call(moduleId, "send", "to", userName, "subject", subject, "body", body);
	}

	/**
	 * id, subject and userName default to empty strings when absent, while body defaults to null.
	 */
	private static ForumMessage message(JSONObject json) {
		ForumMessage message = new ForumMessage();
		message.id = json.optString("id");
		message.subject = json.optString("subject");
		message.userName = json.optString("userName");
		message.body = json.optString("body", null);
		return message;
	}

	/** Takes a successful account reply; no user means signed out. */
	private ServiceResult<AppAccount> update(long moduleId, ServiceResult<JSONObject> result) {
		AppAccount account = getAccount(moduleId);
		if (result.success) {
			// config is replaced, not merged, on every success, so a field the reply omits goes
			// back to null.
			account.config = new AppAccount.Config();
			account.config.signUpEnabled = result.data.optString("signUpEnabled", null);
			// A reply without "session" keeps the session already held, so calls that do not issue
			// a new one leave it in place.
			account.session = result.data.optString("session", account.session);
			JSONObject user = result.data.optJSONObject("user");
			// The user is rebuilt from scratch each time, so permissions from an earlier sign-in
			// never linger. A reply without "user" also drops the session, which is how a
			// signed-out state is recorded.
			account.user = null;
			if (user == null) {
				account.session = null;
			} else {
				account.user = new AppAccount.User();
				account.user.name = user.optString("name");
				account.user.avatarUrl = user.optString("avatarUrl", null);
				JSONArray permissions = user.optJSONArray("permissions");
				for (int i = 0; permissions != null && i < permissions.length(); i++) {
					account.user.permissions.add(permissions.optString(i));
				}
			}
		}
		// On failure the account comes back unchanged, apart from signOut having already cleared
		// its session.
		return new ServiceResult<AppAccount>(result.success, result.message, account);
	}

	/** Posts the name-value pairs, leaving out null values. */
	private ServiceResult<JSONObject> call(long moduleId, String action, String... params) {
		try {
			String session = getAccount(moduleId).session;
			// The session is always the first field, sent as "session=" when there is none.
			StringBuilder form = new StringBuilder("session=" + (session == null ? "" : URLEncoder.encode(session, "UTF-8")));
			// params alternate name and value. Names are not encoded, and a trailing name without
			// a value is skipped by the i + 1 bound. For example, ("to", "a b", "subject", null)
			// adds only "&to=a+b".
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] != null) {
					form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
			}
			// An unknown module id makes getModule return null. The exception that follows is
			// caught below like any network failure.
			JSONObject reply = new JSONObject(Http.request(moduleManager.getModule(moduleId).url + "/" + action, form.toString()));
			JSONObject data = reply.optJSONObject("data");
			// A missing "success" reads as false. A missing "data" becomes an empty object, so
			// success branches can use opt methods without a null check.
			return new ServiceResult<JSONObject>(reply.optBoolean("success"), reply.optString("message", null), data == null ? new JSONObject() : data);
		} catch (Exception e) {
			ErrorLogger.log(e);
			// The null message makes errorMessage() fall back to the app's standard error text.
			return new ServiceResult<JSONObject>(false, null, null);
		}
	}
}
