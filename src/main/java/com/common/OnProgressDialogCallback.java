/*
 * Declares one package-private callback interface with a single no-argument void method.
 */
package com.common;

interface OnProgressDialogCallback {
   public void onProgressDialogcancel(); 
}
