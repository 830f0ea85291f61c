// Stand-in for SVGAPlayer's SVGADynamicEntity (com.opensource.svgaplayer, not served): the
// replacement texts and images a movie's keys can take; the app sets none, so it holds nothing.
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
