package com.avaya.sce.runtime;

import java.util.ArrayList;

/*
 * Stand-in for the Avaya Orchestration Designer runtime class (no registry serves it): the
 * prompt names that a FormatLocale call produces.
 */
public class LocaleResults extends ArrayList<String> {

	private static final long serialVersionUID = 1L;
}
