package com.bratalio.app.managercoming.widget;

/**
 * The home page's image carousel: the same looping pager as the shop's. Its
 * {@code CycleViewPager.ImageCycleViewListener} is the inherited
 * {@link ShopCycleViewPager.ImageCycleViewListener}.
 */
public class CycleViewPager extends ShopCycleViewPager {
}
