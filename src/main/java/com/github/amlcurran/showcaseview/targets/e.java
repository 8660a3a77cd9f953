/*
 * Declares an empty final class with no fields or methods.
 */
package com.github.amlcurran.showcaseview.targets;

final class e {
}
