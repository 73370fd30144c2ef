package it.galrivex.mobile.fragment

/**
 * The screens' base under its older name: ToolbarFragment holds what BaseFragment_MembersInjector
 * injects (the same fields) and drives the toolbar of the hosting activity.
 */
abstract class BaseFragment : ToolbarFragment()
