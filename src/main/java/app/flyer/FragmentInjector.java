/*
 * Component-side hook that injects dependencies into a given FlyerBaseFragment.
 */
package app.flyer;

public interface FragmentInjector {
    void injectFragment(FlyerBaseFragment bodyFragment);
}
