/*
 * Holds one event: an int kind, which may match the ERROR, FINISHED, MESSAGE or UPDATE constants,
 * plus an optional target, argument and description. Only the String constructor sets a
 * description, and it also fixes the kind to MESSAGE. Every field can be changed later through its
 * setter.
 */
package ogi.diom.util;

public class DIOMEvent {

	/**
	 * Identifies the event as an error.
	 */
	public static final int ERROR = -1;

	/**
	 * Identifies that an activity is finished.
	 */
	public static final int FINISHED = 0;

	/**
	 * Identifies this as a message; the description field holds its text.
	 */
	public static final int MESSAGE = 1;

	/**
	 * Identifies that an activity is being updated.
	 */
	public static final int UPDATE = 2;

	/**
	 * Any int is accepted, and nothing checks it against the constants above.
	 */
	int event;
	String description = null;
	Object target;
	Object arg;


//=== CONSTRUCTORS =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

    public DIOMEvent(int event) {
        this.event = event;
    }

	public DIOMEvent(Object target, int event) {
		this.target = target;
		this.event = event;
	}

	public DIOMEvent(Object target, int event, Object arg) {
		this.target = target;
		this.event = event;
		this.arg = arg;
	}

	public DIOMEvent(String description) {
		this.event = MESSAGE;
		this.description = description;
	}


//=== ACCESSOR METHODS =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

	public Object getArg() {
		return arg;
	}

	public String getDescription() {
		return description;
	}

	public int getEvent() {
		return event;
	}

	public Object getTarget() {
		return target;
	}

	public void setArg(Object newArg) {
		arg = newArg;
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public void setTarget(Object newTarget) {
		target = newTarget;
	}


//=== UTILITY METHODS =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=

	public boolean equals(Object obj) {
		// Equality and hash come from Object, so two events with equal fields are still different
		// keys.
		return super.equals(obj);
	}

	public int hashCode() {
		return super.hashCode();
	}

	public String toString() {
		// A description always wins. Without one, ERROR and FINISHED get fixed labels, and any
		// other kind, such as UPDATE, returns null.
		if (description != null)
			return description;
        else if (event == ERROR)
            return "Error";
		else if (event == FINISHED)
			return "Finished";
		else
			return description;
	}
}
