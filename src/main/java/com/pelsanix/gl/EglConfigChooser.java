/*
 * Picks an EGL configuration that supports OpenGL ES 2. chooseConfig lists every matching config,
 * scores them with findBestConfig first requiring an exact channel layout and then, if none
 * qualifies, without that filter, and returns null when even that finds nothing. While scoring it
 * records the largest sample count seen among fully tied configs in a static that persists across
 * calls, which getMaxSamples reports.
 */
package com.pelsanix.gl;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigChooser {

	private static final int[] maxSamples = {0};

	public static int getMaxSamples() {
		return maxSamples[0];
	}

	private static int getConfigAttrib(final EGL10 egl, final EGLDisplay display,
									   final EGLConfig config, final int attribute) {
		// Starts at -1 so an attribute the query doesn't write reads as -1.
		final int[] value = {-1};
		egl.eglGetConfigAttrib(display, config, attribute, value);
		return value[0];

	}

	// Prefers the largest color buffer, then depth, then the smallest stencil, then the sample count
	// closest to the requested one.
	private static int findBestConfig(final EGL10 egl, final EGLDisplay display,
									  final EGLConfig[] configs, final int[] colorChannels,
									  final int requestedSamples) {

		int bestColor = 0;
		int bestIndex = -1;
		int bestDepth = 0;
		int bestSamples = Integer.MAX_VALUE;
		int bestStencil = Integer.MAX_VALUE;

		for (int i = 0, c = configs.length; i < c; i++) {

			final int color = getConfigAttrib(egl, display, configs[i], EGL10.EGL_BUFFER_SIZE);
			final int depth = getConfigAttrib(egl, display, configs[i], EGL10.EGL_DEPTH_SIZE);
			final int stencil = getConfigAttrib(egl, display, configs[i], EGL10.EGL_STENCIL_SIZE);
			final int samples = getConfigAttrib(egl, display, configs[i], EGL10.EGL_SAMPLES);

			// The channel filter is only checked when a config raises the best color size; sizes
			// above 32 are never taken by this branch.
			boolean isGood = (color > bestColor) && (color <= 32);

			if (isGood && (colorChannels != null)) {
				int r = getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE);
				int g = getConfigAttrib(egl, display, configs[i], EGL10.EGL_GREEN_SIZE);
				int b = getConfigAttrib(egl, display, configs[i], EGL10.EGL_BLUE_SIZE);
				int a = getConfigAttrib(egl, display, configs[i], EGL10.EGL_ALPHA_SIZE);
				isGood = (colorChannels[0] == r) && (colorChannels[1] == g)
						&& (colorChannels[2] == b) && (colorChannels[3] == a);
			}

			if (isGood) {
				bestColor = color;
				bestDepth = depth;
				bestStencil = stencil;
				bestIndex = i;
				bestSamples = samples;

			} else if ((color == bestColor) &&
					((depth > bestDepth) && (depth <= 32))) {
				// Same color size and a deeper depth buffer, at most 32 bits, wins and takes this
				// config's stencil and samples too.
				bestDepth = depth;
				bestStencil = stencil;
				bestIndex = i;
				bestSamples = samples;

			} else if ((color == bestColor) && (depth == bestDepth) &&
					(stencil < bestStencil)) {
				bestStencil = stencil;
				bestIndex = i;
				bestSamples = samples;

			} else if ((color == bestColor) && (depth == bestDepth) &&
					(stencil == bestStencil)) {

				// maxSamples only sees configs that reach this full tie, and it is never reset.
				maxSamples[0] = Math.max(maxSamples[0], samples);

				// Zero sample counts never replace the best here. The second check lets a count
				// equal to the requested one win over the pick made by the first.
				if (requestedSamples != 0) {

					// Example with requestedSamples 4 and best samples 0: a tied 8 wins because
					// bestSamples is 0, a later 2 loses since 2 is not above 8, and a later 4 wins
					// through the equality check.
					if (samples != 0) {
						if (samples > requestedSamples) {
							if (samples < bestSamples || bestSamples == 0) {
								bestSamples = samples;
								bestIndex = i;
							}
						} else if (samples > bestSamples) {
							bestSamples = samples;
							bestIndex = i;
						}
					}

					if (samples == requestedSamples) {
						bestSamples = samples;
						bestIndex = i;
					}

				} else if (samples < bestSamples) {
					// With no request, the smallest count wins among full ties.
					bestSamples = samples;
					bestIndex = i;
				}
			}
		}
		return bestIndex;
	}

	public static EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display,
										 final int requestedSamples) {

		final int[] selectItems = new int[]{
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE
		};

		final int[] num_config = {0};
		// The first call passes no array only to learn the count; the second fills an array of
		// that size.
		egl.eglChooseConfig(display, selectItems, null, 0, num_config);

		if (num_config[0] <= 0) {
			throw new IllegalArgumentException("No config chosen");
		}

		final EGLConfig[] configs = new EGLConfig[num_config[0]];
		egl.eglChooseConfig(display, selectItems, configs, num_config[0], num_config);

		final int[] chosenColorChannels = new int[4];
		// The switch on the constant 4 always takes the 5/6/5 layout with no alpha.
		switch (4) {
			case 3:
				chosenColorChannels[0] = 8;
				chosenColorChannels[1] = 8;
				chosenColorChannels[2] = 8;
				chosenColorChannels[3] = 0;
				break;
			case 4:
				chosenColorChannels[0] = 5;
				chosenColorChannels[1] = 6;
				chosenColorChannels[2] = 5;
				chosenColorChannels[3] = 0;
				break;
			default:
				chosenColorChannels[0] = 8;
				chosenColorChannels[1] = 8;
				chosenColorChannels[2] = 8;
				chosenColorChannels[3] = 8;
				break;
		}

		int bestIndex = findBestConfig(egl, display, configs, chosenColorChannels, requestedSamples);

		if (bestIndex == -1) {
			// Retry without the channel filter, so any color size from 1 to 32 bits can be chosen.
			bestIndex = findBestConfig(egl, display, configs, null, requestedSamples);
		}

		return (bestIndex != -1) ? configs[bestIndex] : null;
	}
}
