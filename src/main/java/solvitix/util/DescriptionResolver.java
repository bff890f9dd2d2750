package solvitix.util;

/**
 * Describes an item of some kind, such as an "object" id, for the user.
 */
public interface DescriptionResolver {
    /**
     * kind names the sort of item, such as "object", and id identifies it.
     */
    String describe(String kind, Object id);
}
