/*
 * Subclasses the support FileProvider with no changes, so it behaves exactly like FileProvider
 * under its own class name.
 */
package ks.sdk.common.components;

import android.support.v4.content.FileProvider;

public class KSFileProvider extends FileProvider {

}
