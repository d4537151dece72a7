package legacy;

/** Base of LegacyShim, which adds nothing of its own; neither declares members. */
public class ShimBase {
}
