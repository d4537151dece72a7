/*
 * Holds integer identifiers for the emoji module, grouped into nested holder classes by kind:
 * attributes, dimensions, drawables, view ids, layouts and one styleable set, in the same nested
 * layout as an Android R class. There are no methods; callers read the static fields directly, for
 * example EmojiResources.layout.gnet_emoji_panel. The attr fields and the styleable array are tied
 * together: the array lists the five attr values in the order given by its index constants. Every
 * field is public, static and not final, so its value is read at run time, is not inlined into
 * callers and cannot serve as a switch case label.
 */
package com.sellelor.emoji;

public final class EmojiResources {

	/**
	 * Private and empty so the outer class cannot be instantiated from outside; it serves only as
	 * a namespace for the nested holders, each of which uses the same pattern.
	 */
	private EmojiResources() {
	}

	/**
	 * Identifiers for the five emoji icon attributes; the same five values reappear, in this field
	 * order, inside styleable.GNet_EmojiIcon.
	 */
	public static final class attr {

		private attr() {
		}

		public static int emojiAlignment = 0x7f04021e;

		public static int emojiSize = 0x7f040220;

		public static int emojiTextLength = 0x7f040221;

		public static int emojiTextStart = 0x7f040222;

		public static int emojiUseSystemDefault = 0x7f040223;
	}

	/**
	 * Two spacing identifiers, one horizontal and one vertical; only the identifiers live here,
	 * not the sizes they refer to.
	 */
	public static final class dimen {

		private dimen() {
		}

		public static int res_emoji_horizontal_spacing = 0x7f070339;

		public static int res_emoji_vertical_spacing = 0x7f07033a;
	}

	/**
	 * Image identifiers: a long run of emoji_ entries, then a delete image, a tab icon, two gnet_
	 * backgrounds and focused and unfocused page indicator states. Fields are listed in name
	 * order, and their values rise in that same order from first to last.
	 */
	public static final class drawable {

		private drawable() {
		}

		/**
		 * The emoji_ entries with hexadecimal suffixes run from here through emoji_2764; no value
		 * is computed from its name, so renaming a field leaves its value unchanged.
		 */
		public static int emoji_0030_20e3 = 0x7f080394;

		public static int emoji_0031_20e3 = 0x7f080395;

		public static int emoji_0032_20e3 = 0x7f080396;

		public static int emoji_0033_20e3 = 0x7f080397;

		public static int emoji_0034_20e3 = 0x7f080398;

		public static int emoji_0035_20e3 = 0x7f080399;

		public static int emoji_0036_20e3 = 0x7f08039a;

		public static int emoji_0037_20e3 = 0x7f08039b;

		public static int emoji_0038_20e3 = 0x7f08039c;

		public static int emoji_0039_20e3 = 0x7f08039d;

		public static int emoji_00a9 = 0x7f08039e;

		public static int emoji_00ae = 0x7f08039f;

		public static int emoji_1f300 = 0x7f0803a0;

		public static int emoji_1f319 = 0x7f0803a1;

		public static int emoji_1f31f = 0x7f0803a2;

		public static int emoji_1f33a = 0x7f0803a3;

		public static int emoji_1f33b = 0x7f0803a4;

		public static int emoji_1f342 = 0x7f0803a5;

		public static int emoji_1f343 = 0x7f0803a6;

		public static int emoji_1f354 = 0x7f0803a7;

		public static int emoji_1f359 = 0x7f0803a8;

		public static int emoji_1f35a = 0x7f0803a9;

		public static int emoji_1f35c = 0x7f0803aa;

		public static int emoji_1f35e = 0x7f0803ab;

		public static int emoji_1f361 = 0x7f0803ac;

		public static int emoji_1f366 = 0x7f0803ad;

		public static int emoji_1f370 = 0x7f0803ae;

		public static int emoji_1f37a = 0x7f0803af;

		public static int emoji_1f37b = 0x7f0803b0;

		public static int emoji_1f380 = 0x7f0803b1;

		public static int emoji_1f381 = 0x7f0803b2;

		public static int emoji_1f382 = 0x7f0803b3;

		public static int emoji_1f383 = 0x7f0803b4;

		public static int emoji_1f384 = 0x7f0803b5;

		public static int emoji_1f385 = 0x7f0803b6;

		public static int emoji_1f388 = 0x7f0803b7;

		public static int emoji_1f389 = 0x7f0803b8;

		public static int emoji_1f38e = 0x7f0803b9;

		public static int emoji_1f3a4 = 0x7f0803ba;

		public static int emoji_1f3a5 = 0x7f0803bb;

		public static int emoji_1f3a8 = 0x7f0803bc;

		public static int emoji_1f3ab = 0x7f0803bd;

		public static int emoji_1f3af = 0x7f0803be;

		public static int emoji_1f3b1 = 0x7f0803bf;

		public static int emoji_1f3b5 = 0x7f0803c0;

		public static int emoji_1f3b6 = 0x7f0803c1;

		public static int emoji_1f3be = 0x7f0803c2;

		public static int emoji_1f3bf = 0x7f0803c3;

		public static int emoji_1f3c0 = 0x7f0803c4;

		public static int emoji_1f3c3 = 0x7f0803c5;

		public static int emoji_1f3c4 = 0x7f0803c6;

		public static int emoji_1f3c6 = 0x7f0803c7;

		public static int emoji_1f3ca = 0x7f0803c8;

		public static int emoji_1f3e5 = 0x7f0803c9;

		public static int emoji_1f3e7 = 0x7f0803ca;

		public static int emoji_1f440 = 0x7f0803cb;

		public static int emoji_1f444 = 0x7f0803cc;

		public static int emoji_1f446 = 0x7f0803cd;

		public static int emoji_1f447 = 0x7f0803ce;

		public static int emoji_1f448 = 0x7f0803cf;

		public static int emoji_1f449 = 0x7f0803d0;

		public static int emoji_1f44c = 0x7f0803d1;

		public static int emoji_1f44d = 0x7f0803d2;

		public static int emoji_1f44e = 0x7f0803d3;

		public static int emoji_1f44f = 0x7f0803d4;

		public static int emoji_1f451 = 0x7f0803d5;

		public static int emoji_1f454 = 0x7f0803d6;

		public static int emoji_1f47f = 0x7f0803d7;

		public static int emoji_1f489 = 0x7f0803d8;

		public static int emoji_1f48a = 0x7f0803d9;

		public static int emoji_1f494 = 0x7f0803da;

		public static int emoji_1f49d = 0x7f0803db;

		public static int emoji_1f4a1 = 0x7f0803dc;

		public static int emoji_1f4a3 = 0x7f0803dd;

		public static int emoji_1f4a4 = 0x7f0803de;

		public static int emoji_1f4a6 = 0x7f0803df;

		public static int emoji_1f4a8 = 0x7f0803e0;

		public static int emoji_1f4aa = 0x7f0803e1;

		public static int emoji_1f4b0 = 0x7f0803e2;

		public static int emoji_1f4bb = 0x7f0803e3;

		public static int emoji_1f4bc = 0x7f0803e4;

		public static int emoji_1f4bf = 0x7f0803e5;

		public static int emoji_1f4dd = 0x7f0803e6;

		public static int emoji_1f4e0 = 0x7f0803e7;

		public static int emoji_1f4e2 = 0x7f0803e8;

		public static int emoji_1f4e9 = 0x7f0803e9;

		public static int emoji_1f4eb = 0x7f0803ea;

		public static int emoji_1f4f1 = 0x7f0803eb;

		public static int emoji_1f4f7 = 0x7f0803ec;

		public static int emoji_1f4fb = 0x7f0803ed;

		public static int emoji_1f511 = 0x7f0803ee;

		public static int emoji_1f512 = 0x7f0803ef;

		public static int emoji_1f528 = 0x7f0803f0;

		public static int emoji_1f601 = 0x7f0803f1;

		public static int emoji_1f602 = 0x7f0803f2;

		public static int emoji_1f603 = 0x7f0803f3;

		public static int emoji_1f604 = 0x7f0803f4;

		public static int emoji_1f609 = 0x7f0803f5;

		public static int emoji_1f60a = 0x7f0803f6;

		public static int emoji_1f60c = 0x7f0803f7;

		public static int emoji_1f60d = 0x7f0803f8;

		public static int emoji_1f60f = 0x7f0803f9;

		public static int emoji_1f612 = 0x7f0803fa;

		public static int emoji_1f613 = 0x7f0803fb;

		public static int emoji_1f614 = 0x7f0803fc;

		public static int emoji_1f616 = 0x7f0803fd;

		public static int emoji_1f618 = 0x7f0803fe;

		public static int emoji_1f61a = 0x7f0803ff;

		public static int emoji_1f61c = 0x7f080400;

		public static int emoji_1f61d = 0x7f080401;

		public static int emoji_1f61e = 0x7f080402;

		public static int emoji_1f620 = 0x7f080403;

		public static int emoji_1f621 = 0x7f080404;

		public static int emoji_1f622 = 0x7f080405;

		public static int emoji_1f623 = 0x7f080406;

		public static int emoji_1f625 = 0x7f080407;

		public static int emoji_1f628 = 0x7f080408;

		public static int emoji_1f62a = 0x7f080409;

		public static int emoji_1f62d = 0x7f08040a;

		public static int emoji_1f630 = 0x7f08040b;

		public static int emoji_1f631 = 0x7f08040c;

		public static int emoji_1f632 = 0x7f08040d;

		public static int emoji_1f633 = 0x7f08040e;

		public static int emoji_1f637 = 0x7f08040f;

		public static int emoji_1f64c = 0x7f080410;

		public static int emoji_1f64f = 0x7f080411;

		public static int emoji_1f684 = 0x7f080412;

		public static int emoji_1f695 = 0x7f080413;

		public static int emoji_1f697 = 0x7f080414;

		public static int emoji_1f6a2 = 0x7f080415;

		public static int emoji_1f6a4 = 0x7f080416;

		public static int emoji_1f6a5 = 0x7f080417;

		public static int emoji_1f6b2 = 0x7f080418;

		public static int emoji_2600 = 0x7f080419;

		public static int emoji_2601 = 0x7f08041a;

		public static int emoji_260e = 0x7f08041b;

		public static int emoji_2614 = 0x7f08041c;

		public static int emoji_261d = 0x7f08041d;

		public static int emoji_263a = 0x7f08041e;

		public static int emoji_26a0 = 0x7f08041f;

		public static int emoji_26a1 = 0x7f080420;

		public static int emoji_26bd = 0x7f080421;

		public static int emoji_26c4 = 0x7f080422;

		public static int emoji_26f3 = 0x7f080423;

		public static int emoji_26fd = 0x7f080424;

		public static int emoji_2708 = 0x7f080425;

		public static int emoji_270a = 0x7f080426;

		public static int emoji_270c = 0x7f080427;

		public static int emoji_2728 = 0x7f080428;

		public static int emoji_2764 = 0x7f080429;

		/**
		 * emoji_del and emoji_smile_tab share the emoji_ prefix with the suffixed entries above,
		 * so selecting fields by that prefix alone would include these two as well.
		 */
		public static int emoji_del = 0x7f08042b;

		public static int emoji_smile_tab = 0x7f08042c;

		/**
		 * The remaining four drawables fall outside the emoji_ run: two backgrounds with the gnet_
		 * prefix and two page indicator states.
		 */
		public static int gnet_emoji_page_indicator_bg = 0x7f0806a3;

		public static int gnet_emoji_tab_bg = 0x7f0806aa;

		public static int page_indicator_focused = 0x7f080ed9;

		public static int page_indicator_unfocused = 0x7f080eda;
	}

	/**
	 * View identifiers: five with the emoji_ prefix, plus res_emoji_icon, tab_indicator_icon and
	 * the two unprefixed names baseline and bottom.
	 */
	public static final class id {

		private id() {
		}

		public static int baseline = 0x7f0a00b8;

		public static int bottom = 0x7f0a00c5;

		public static int emoji_item_container = 0x7f0a02f4;

		public static int emoji_package_tablayout = 0x7f0a02f6;

		public static int emoji_page_indicator = 0x7f0a02f7;

		public static int emoji_page_view = 0x7f0a02f8;

		public static int emoji_viewpager = 0x7f0a02f9;

		public static int res_emoji_icon = 0x7f0a0c07;

		public static int tab_indicator_icon = 0x7f0a0dc7;
	}

	/**
	 * Five layout identifiers, all with the gnet_emoji_ prefix: item container, page, panel,
	 * single resource item and tab indicator.
	 */
	public static final class layout {

		private layout() {
		}

		public static int gnet_emoji_item_container = 0x7f0d00e2;

		public static int gnet_emoji_page = 0x7f0d00e3;

		public static int gnet_emoji_panel = 0x7f0d00e4;

		public static int gnet_emoji_res_item = 0x7f0d00e5;

		public static int gnet_emoji_tab_indicator = 0x7f0d00e6;
	}

	/**
	 * One attribute set with its index constants: the array holds attribute identifiers, and each
	 * int constant below names one position in that array.
	 */
	public static final class styleable {

		private styleable() {
		}

		/**
		 * Holds the same five values as the attr fields, in the same order, but written as
		 * literals rather than read from attr. Changing or reassigning an attr field therefore
		 * leaves this array as it was, so the two must be edited together to stay in step. The
		 * array reference and its elements are also writable from any caller.
		 */
		public static int[] GNet_EmojiIcon = {0x7f04021e, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223};

		/**
		 * Each index constant is a position in GNet_EmojiIcon. For example,
		 * GNet_EmojiIcon_emojiSize is 1, and GNet_EmojiIcon[1] is 0x7f040220, the value of
		 * attr.emojiSize. Reordering the array without renumbering these constants would make an
		 * index read the wrong attribute.
		 */
		public static int GNet_EmojiIcon_emojiAlignment = 0;

		public static int GNet_EmojiIcon_emojiSize = 1;

		public static int GNet_EmojiIcon_emojiTextLength = 2;

		public static int GNet_EmojiIcon_emojiTextStart = 3;

		/**
		 * The last index, 4, equals the array length minus one. Adding an attribute means
		 * appending its value to the array and adding a matching constant with index 5.
		 */
		public static int GNet_EmojiIcon_emojiUseSystemDefault = 4;
	}
}
