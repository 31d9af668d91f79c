/*
 * Injection scope: a binding marked with it has one instance per component of this scope.
 */
package com.fennenex.di.di2.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
