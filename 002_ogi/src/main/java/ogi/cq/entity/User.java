package ogi.cq.entity;

import java.io.Serializable;

/**
 * A user of the system: the login id and password, and the details a registration gives.
 * It travels to the remote DBaccess of the user server.
 */
public class User implements Serializable {
	protected String id;
	protected String password;
	protected String prefix;
	protected String name;
	protected String email;

	public User(String id, String password) {
		this.id = id;
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
