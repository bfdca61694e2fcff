/*
 * Maps names to int identifiers, one per dimension entry, held in static final fields that other
 * code reads by name. Most fields get their value in the declaration, which makes them
 * compile-time constants that the Java compiler copies into every class that reads them. The rest
 * are blank finals assigned in the static block, so other classes load them from this class at run
 * time, and that load first runs the block. Values rise in declaration order across both kinds of
 * field, so the block fills gaps in the sequence instead of adding a separate range.
 */
package app.resources;

/**
 * Every member is static and the class is final, so code reaches the values through the class name
 * and no subclass can add or hide fields.
 */
public final class Dimens
{
	/**
	 * Values from here down share the high part 0x7f07 and rise with the declaration order, for
	 * example 0x7f0702f8 then 0x7f0702f9; no two fields in this class share a value, and a new
	 * entry has to keep that true.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f0702f8;
	public static final int abc_action_bar_content_inset_with_nav = 0x7f0702f9;
	public static final int abc_action_bar_default_height_material = 0x7f0702fa;
	public static final int abc_action_bar_default_padding_end_material = 0x7f0702fb;
	public static final int abc_action_bar_default_padding_start_material = 0x7f0702fc;
	public static final int abc_action_bar_elevation_material = 0x7f0702fd;
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0702fe;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7f0702ff;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f070300;
	/**
	 * Blank final: with no initializer here it is not a constant variable, so it cannot serve as a
	 * switch case label, and readers in other classes fetch it at run time rather than having it
	 * inlined. Its value 0x7f070301, set in the static block, fits between 0x7f070300 above and
	 * 0x7f070303 below.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070303;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070304;
	public static final int abc_action_button_min_height_material = 0x7f070305;
	public static final int abc_action_button_min_width_material = 0x7f070306;
	public static final int abc_action_button_min_width_overflow_material = 0x7f070307;
	public static final int abc_alert_dialog_button_bar_height = 0x7f070308;
	public static final int abc_alert_dialog_button_dimen = 0x7f070309;
	public static final int abc_button_inset_horizontal_material = 0x7f07030a;
	public static final int abc_button_inset_vertical_material = 0x7f07030b;
	public static final int abc_button_padding_horizontal_material = 0x7f07030c;
	public static final int abc_button_padding_vertical_material = 0x7f07030d;
	/**
	 * This field and the next are also assigned in the static block (0x7f07030e and 0x7f07030f),
	 * filling the gap between 0x7f07030d and 0x7f070310.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material = 0x7f070310;
	public static final int abc_control_inset_material = 0x7f070311;
	public static final int abc_control_padding_material = 0x7f070312;
	public static final int abc_dialog_corner_radius_material = 0x7f070313;
	public static final int abc_dialog_fixed_height_major = 0x7f070314;
	public static final int abc_dialog_fixed_height_minor = 0x7f070315;
	public static final int abc_dialog_fixed_width_major = 0x7f070316;
	public static final int abc_dialog_fixed_width_minor = 0x7f070317;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070318;
	public static final int abc_dialog_list_padding_top_no_title = 0x7f070319;
	public static final int abc_dialog_min_width_major = 0x7f07031a;
	public static final int abc_dialog_min_width_minor = 0x7f07031b;
	public static final int abc_dialog_padding_material = 0x7f07031c;
	public static final int abc_dialog_padding_top_material = 0x7f07031d;
	public static final int abc_dialog_title_divider_material = 0x7f07031e;
	public static final int abc_disabled_alpha_material_dark = 0x7f07031f;
	public static final int abc_disabled_alpha_material_light = 0x7f070320;
	/**
	 * Assigned in the static block as 0x7f070321 and 0x7f070322 together with the next field,
	 * between 0x7f070320 above and 0x7f070323 below.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right = 0x7f070323;
	public static final int abc_edit_text_inset_bottom_material = 0x7f070324;
	public static final int abc_edit_text_inset_horizontal_material = 0x7f070325;
	public static final int abc_edit_text_inset_top_material = 0x7f070326;
	public static final int abc_floating_window_z = 0x7f070327;
	public static final int abc_list_item_height_large_material = 0x7f070328;
	public static final int abc_list_item_height_material = 0x7f070329;
	public static final int abc_list_item_height_small_material = 0x7f07032a;
	public static final int abc_list_item_padding_horizontal_material = 0x7f07032b;
	public static final int abc_panel_menu_list_width = 0x7f07032c;
	public static final int abc_progress_bar_height_material = 0x7f07032d;
	/**
	 * This pair gets 0x7f07032e and 0x7f07032f in the static block, keeping the run from
	 * 0x7f07032d to 0x7f070330 unbroken.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material = 0x7f070330;
	public static final int abc_seekbar_track_progress_height_material = 0x7f070331;
	public static final int abc_select_dialog_padding_start_material = 0x7f070332;
	public static final int abc_switch_padding = 0x7f070333;
	public static final int abc_text_size_body_1_material = 0x7f070334;
	public static final int abc_text_size_body_2_material = 0x7f070335;
	public static final int abc_text_size_button_material = 0x7f070336;
	public static final int abc_text_size_caption_material = 0x7f070337;
	public static final int abc_text_size_display_1_material = 0x7f070338;
	public static final int abc_text_size_display_2_material = 0x7f070339;
	public static final int abc_text_size_display_3_material = 0x7f07033a;
	public static final int abc_text_size_display_4_material = 0x7f07033b;
	public static final int abc_text_size_headline_material = 0x7f07033c;
	public static final int abc_text_size_large_material = 0x7f07033d;
	public static final int abc_text_size_medium_material = 0x7f07033e;
	public static final int abc_text_size_menu_header_material = 0x7f07033f;
	public static final int abc_text_size_menu_material = 0x7f070340;
	public static final int abc_text_size_small_material = 0x7f070341;
	public static final int abc_text_size_subhead_material = 0x7f070342;
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f070343;
	public static final int abc_text_size_title_material = 0x7f070344;
	public static final int abc_text_size_title_material_toolbar = 0x7f070345;
	/**
	 * The sequence jumps here from 0x7f070345 to 0x7f070354, so values are ordered but not
	 * contiguous; no field in this class uses the skipped values.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f070354;
	public static final int compat_button_inset_vertical_material = 0x7f070355;
	public static final int compat_button_padding_horizontal_material = 0x7f070356;
	public static final int compat_button_padding_vertical_material = 0x7f070357;
	public static final int compat_control_corner_material = 0x7f070358;
	public static final int compat_notification_large_icon_max_height = 0x7f070359;
	public static final int compat_notification_large_icon_max_width = 0x7f07035a;
	/**
	 * Another jump, from 0x7f07035a to 0x7f07038e.
	 */
	public static final int disabled_alpha_material_dark = 0x7f07038e;
	public static final int disabled_alpha_material_light = 0x7f07038f;
	public static final int highlight_alpha_material_colored = 0x7f07039e;
	public static final int highlight_alpha_material_dark = 0x7f07039f;
	public static final int highlight_alpha_material_light = 0x7f0703a0;
	public static final int hint_alpha_material_dark = 0x7f0703a1;
	public static final int hint_alpha_material_light = 0x7f0703a2;
	public static final int hint_pressed_alpha_material_dark = 0x7f0703a3;
	public static final int hint_pressed_alpha_material_light = 0x7f0703a4;
	/**
	 * Jump from 0x7f0703a4 to 0x7f070448.
	 */
	public static final int notification_action_icon_size = 0x7f070448;
	public static final int notification_action_text_size = 0x7f070449;
	public static final int notification_big_circle_margin = 0x7f07044a;
	public static final int notification_content_margin_start = 0x7f07044b;
	public static final int notification_large_icon_height = 0x7f07044c;
	public static final int notification_large_icon_width = 0x7f07044d;
	public static final int notification_main_column_padding_top = 0x7f07044e;
	public static final int notification_media_narrow_margin = 0x7f07044f;
	public static final int notification_right_icon_size = 0x7f070450;
	public static final int notification_right_side_padding_top = 0x7f070451;
	public static final int notification_small_icon_background_padding = 0x7f070452;
	public static final int notification_small_icon_size_as_large = 0x7f070453;
	public static final int notification_subtext_size = 0x7f070454;
	public static final int notification_top_pad = 0x7f070455;
	public static final int notification_top_pad_large_text = 0x7f070456;
	/**
	 * Jump from 0x7f070456 to 0x7f070467.
	 */
	public static final int tooltip_corner_radius = 0x7f070467;
	public static final int tooltip_horizontal_padding = 0x7f070468;
	public static final int tooltip_margin = 0x7f070469;
	/**
	 * Assigned 0x7f07046a and 0x7f07046b in the static block, between 0x7f070469 and 0x7f07046c.
	 */
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding = 0x7f07046c;
	/**
	 * This field and the last one get 0x7f07046d and 0x7f07046e in the static block, so the final
	 * field holds the largest value in the class.
	 */
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	/**
	 * Runs once when the class is initialised, before any other class can read the blank finals.
	 * Each of the twelve blank finals above gets exactly one assignment here; leaving one out or
	 * assigning it twice is a compile error.
	 */
	static
	{
		// Changing a value here reaches callers without recompiling them, unlike the values set in
		// the declarations, which are copied into callers when those are compiled.
		abc_action_bar_stacked_max_height = 0x7f070301;
		abc_action_bar_stacked_tab_max_width = 0x7f070302;
		abc_cascading_menus_min_smallest_width = 0x7f07030e;
		abc_config_prefDialogWidth = 0x7f07030f;
		abc_dropdownitem_icon_width = 0x7f070321;
		abc_dropdownitem_text_padding_left = 0x7f070322;
		abc_search_view_preferred_height = 0x7f07032e;
		abc_search_view_preferred_width = 0x7f07032f;
		tooltip_precise_anchor_extra_offset = 0x7f07046a;
		tooltip_precise_anchor_threshold = 0x7f07046b;
		tooltip_y_offset_non_touch = 0x7f07046d;
		tooltip_y_offset_touch = 0x7f07046e;
	}
}
