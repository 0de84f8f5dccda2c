package com.just.agentweb;

/**
 * Stand-in for AgentWeb's permission interceptor type; the app hands in none.
 */
public interface PermissionInterceptor {
}
