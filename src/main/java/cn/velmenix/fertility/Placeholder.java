/*
 * Declares an empty final class with no members or behavior.
 */
package cn.velmenix.fertility;

public final class Placeholder {
}
