/*
 * A FileProvider subclass with no added behaviour, giving the app its own provider class.
 */
package com.galnevik.tcks.utils;

import androidx.core.content.FileProvider;

public class TCSKFileProvide extends FileProvider {
}
