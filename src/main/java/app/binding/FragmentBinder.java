/*
 * Fluent contract that takes a Fragment and exposes the resulting FragmentComponent through
 * getBuilder.
 */
package app.binding;

import androidx.fragment.app.Fragment;

import component.FragmentComponent;

public interface FragmentBinder {

    FragmentBinder bindFragment(Fragment fragment);

    FragmentComponent getBuilder();

}
