/*
 * Declares an empty package-private class with no members.
 */
package com.norlatia.yoosure;

class Placeholder {
}
