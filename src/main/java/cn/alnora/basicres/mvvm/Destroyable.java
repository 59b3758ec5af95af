/*
 * Contract for objects that drop held references when destroyed.
 */
package cn.alnora.basicres.mvvm;

public interface Destroyable {


    void onDestroy();
}
