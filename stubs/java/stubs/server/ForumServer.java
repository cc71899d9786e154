package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the forum server: users, the sign-up flag, boxes and messages come from
 * stubs/forum.json. It checks passwords and sessions, signs up, takes password resets, pages
 * boxes (newest first) and puts a sent message in the recipient's inbox. A refusal has status
 * 400 and the error text as "message".
 */
public final class ForumServer extends StubServer {
	/** The forum's data, as read from stubs/forum.json and changed since. */
	public final JSONObject forum;
	private final Map<String, JSONObject> sessions = new HashMap<>();
	/** The emails a password reset was sent to. */
	public final Set<String> resets = new HashSet<>();

	private ForumServer(String url) throws Exception {
		super(url);
		forum = data("forum.json");
	}

	/** Starts the server on the port that the forum url names, with its data read afresh. */
	public static ForumServer start(String url) throws Exception {
		ForumServer server = new ForumServer(url);
		serve(url, server);
		return server;
	}

	private static JSONObject refuse(String message) throws Exception {
		return new JSONObject().put("success", false).put("message", message);
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("success", true).put("data", data);
	}

	private JSONObject user(String key, String value) {
		JSONArray users = forum.optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (value != null && value.equalsIgnoreCase(users.optJSONObject(i).optString(key))) {
				return users.optJSONObject(i);
			}
		}
		return null;
	}

	/** The account reply: the config, and the user with the session when there is one. */
	private JSONObject account(String session) throws Exception {
		JSONObject data = new JSONObject().put("signUpEnabled", forum.getString("signUpEnabled"));
		JSONObject user = sessions.get(session);
		if (user != null) {
			data.put("session", session).put("user", new JSONObject().put("name", user.getString("name"))
					.put("permissions", user.getJSONArray("permissions"))
					.putOpt("avatarUrl", user.has("avatar") ? origin + user.getString("avatar") : null));
		}
		return ok(data);
	}

	private JSONObject signIn(JSONObject user) throws Exception {
		String session = UUID.randomUUID().toString();
		sessions.put(session, user);
		return account(session);
	}

	@Override
	JSONObject answer(String action, Map<String, String> p) throws Exception {
		JSONObject me = sessions.get(p.get("session"));
		switch (action) {
			case "account":
				return account(p.get("session"));
			case "login":
				JSONObject user = user("name", p.get("username"));
				if (user == null || !user.getString("password").equals(p.get("password"))) {
					return refuse("Wrong username or password.");
				}
				return signIn(user);
			case "login_email":
				user = user("email", p.get("email"));
				return user == null ? refuse("No forum account uses " + p.get("email") + ".") : signIn(user);
			case "signup":
				if (!"1".equals(forum.getString("signUpEnabled"))) {
					return refuse("This forum takes no sign-ups.");
				}
				if (user("name", p.get("username")) != null || user("email", p.get("email")) != null) {
					return refuse("That username or email is taken.");
				}
				user = new JSONObject().put("name", p.get("username")).put("password", p.get("password"))
						.put("email", p.get("email")).put("permissions", new JSONArray().put("messages"));
				forum.getJSONArray("users").put(user);
				return signIn(user);
			case "reset":
				if (user("email", p.get("email")) == null) {
					return refuse("No account with that email.");
				}
				resets.add(p.get("email"));
				return ok(new JSONObject());
			case "logout":
				sessions.remove(p.get("session"));
				return account(null);
		}
		if (!action.matches("send|box|message")) {
			return refuse("Unknown action.");
		}
		if (me == null) {
			return refuse("Please sign in.");
		}
		JSONArray messages = forum.getJSONArray("messages");
		if (action.equals("send")) {
			if (user("name", p.get("to")) == null) {
				return refuse("No user is called " + p.get("to") + ".");
			}
			if (p.getOrDefault("body", "").trim().isEmpty()) {
				return refuse("The message is empty.");
			}
			messages.put(new JSONObject().put("id", String.valueOf(messages.length() + 1)).put("box", "inbox")
					.put("to", p.get("to")).put("userName", me.getString("name"))
					.put("subject", p.getOrDefault("subject", "")).put("body", p.get("body")));
			return ok(new JSONObject());
		}
		JSONArray box = new JSONArray();
		for (int i = messages.length() - 1; i >= 0; i--) {
			JSONObject message = messages.getJSONObject(i);
			if (message.getString("to").equals(me.getString("name")) && message.getString("box").equals(p.get("box"))) {
				if (action.equals("message") && message.getString("id").equals(p.get("id"))) {
					return ok(message);
				}
				box.put(message);
			}
		}
		if (action.equals("message")) {
			return refuse("No such message.");
		}
		int size = Integer.parseInt(p.get("size"));
		JSONArray page = new JSONArray();
		for (int i = (Integer.parseInt(p.get("page")) - 1) * size; i >= 0 && i < box.length() && page.length() < size; i++) {
			page.put(box.get(i));
		}
		return ok(new JSONObject().put("messages", page));
	}
}
