/*
 * Enumerates the search modes, from booth-wise and alphabetic lists through voted, non-voted and
 * none.
 */
package in.cyvirix.myvoter.Enums;

public enum SearchType {
    boothwise,
    alphabetic,
    phonenolist,
    addresswise,
    ageswise,
    duplicate,
    colorwise,
    effectivevoter,
    pollingday,
    voted,
    nonVoted,
    none,
}
