package com.fennenex.core.crashreport.model;

import java.io.Serializable;

/**
 * The uncaught exception handed to the crash report screen, and whether the build is
 * debuggable (then the stack trace is shown).
 */
public class CrashData implements Serializable {
	private static final long serialVersionUID = 4628411094306524587L;

	private final Throwable throwable;
	private final boolean debuggable;

	public CrashData(Throwable throwable, boolean debuggable) {
		this.throwable = throwable;
		this.debuggable = debuggable;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public boolean isDebuggable() {
		return debuggable;
	}
}
