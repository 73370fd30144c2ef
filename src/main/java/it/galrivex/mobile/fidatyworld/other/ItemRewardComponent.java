package it.galrivex.mobile.fidatyworld.other;

import it.galrivex.mobile.appuni.binding.factories.ItemTextViewFactory;

/**
 * The row of a reward ("itemReward") in the rewards list: a text, which ItemRewardHandler fills.
 */
public class ItemRewardComponent extends ItemTextViewFactory {
}
