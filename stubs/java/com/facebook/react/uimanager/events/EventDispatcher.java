// Stand-in for React Native's EventDispatcher: the UI manager's event queue (the project only holds it).
package com.facebook.react.uimanager.events;

/**
 * Dispatches nothing, unlike React Native's.
 */
public class EventDispatcher {
}
