/* Stand-in for Android-PickerView (com.contrarywind.interfaces): a small replacement written from this app's callers. */
package com.contrarywind.interfaces;

/**
 * An option item that tells the picker the text to show for it.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
