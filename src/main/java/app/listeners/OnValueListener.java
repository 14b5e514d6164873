/*
 * Callback that receives a count and individual value entries with a status string.
 */
package app.listeners;

public interface OnValueListener {
void onCount(int count);
void onEntry(int value,String status);
}
