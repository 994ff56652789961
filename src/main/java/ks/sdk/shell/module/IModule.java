/*
 * Lets a loaded module store its name and report it; ModuleFactory sets the name to the module's
 * class name.
 */
package ks.sdk.shell.module;

public interface IModule {
    void setModuleName(String moduleName);

    String getModuleName();

}
