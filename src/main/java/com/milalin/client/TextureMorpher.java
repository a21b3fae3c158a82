/*
 * Recolours a target mask with colours taken from a source image, so the mask's shape keeps the
 * source's colours. A breadth-first flood starting at every visible source pixel copies each
 * colour into nearby transparent source pixels, up to 30 steps away. Each visible mask pixel then
 * takes the filled colour at the same coordinates, keeping the mask's own alpha.
 */
package com.milalin.client;

import com.mojang.blaze3d.platform.NativeImage;

public class TextureMorpher {
    public static NativeImage morph(NativeImage sourceImage, NativeImage targetMask) {
        int w = targetMask.getWidth();
        int h = targetMask.getHeight();
        int sw = sourceImage.getWidth();
        int sh = sourceImage.getHeight();
        
        NativeImage result = new NativeImage(targetMask.format(), w, h, true);
        
        // These arrays all use the index y * sw + x. A pixel is marked visited when it is queued,
        // so it is queued at most once, and queues of mapSize entries can't overflow.
        int mapSize = sw * sh;
        int[] nearestColor = new int[mapSize];
        boolean[] visited = new boolean[mapSize];
        
        // BFS queue vars
        int[] qX = new int[mapSize];
        int[] qY = new int[mapSize];
        int head = 0, tail = 0;
        
        // Initialize BFS with all non-transparent pixels
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                int color = sourceImage.getPixelRGBA(x, y);
                // Any nonzero alpha in the top byte makes a pixel a seed, even a nearly
                // transparent one.
                if (((color >> 24) & 0xFF) > 0) {
                    int idx = y * sw + x;
                    nearestColor[idx] = color;
                    visited[idx] = true;
                    qX[tail] = x;
                    qY[tail] = y;
                    tail++;
                }
            }
        }
        
        // If the source has no visible pixels, return the blank result
        if (tail == 0) {
            return result;
        }
        
        // BFS Expansion
        int[][] dirs = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};
        // With 8 directions the distance is counted in king moves. Layer d is the set of pixels d
        // steps from a seed. The loop stops once depth reaches 30, so layer 29 is the last one
        // expanded and pixels up to 30 steps away get filled.
        int maxDist = 30;
        int currentDepth = 0;
        int nodesInCurrentLayer = tail;
        
        while (head < tail && currentDepth < maxDist) {
            int cx = qX[head];
            int cy = qY[head];
            // The colour is read from nearestColor rather than the image, so each new ring passes
            // on the colour it inherited.
            int cColor = nearestColor[cy * sw + cx];
            head++;
            
            for (int[] dir : dirs) {
                int nx = cx + dir[0];
                int ny = cy + dir[1];
                
                if (nx >= 0 && nx < sw && ny >= 0 && ny < sh) {
                    int nIdx = ny * sw + nx;
                    // When several seeds are equally near, the first to reach a pixel wins. That
                    // order comes from the row-major seed scan and the order of dirs.
                    if (!visited[nIdx]) {
                        visited[nIdx] = true;
                        nearestColor[nIdx] = cColor;
                        qX[tail] = nx;
                        qY[tail] = ny;
                        tail++;
                    }
                }
            }
            
            // When the current layer runs out, the pixels still queued form the next layer.
            // Example: 4 seeds queue 12 neighbours, so after the 4th pop the depth becomes 1 and
            // the layer size becomes 12.
            nodesInCurrentLayer--;
            if (nodesInCurrentLayer == 0) {
                currentDepth++;
                nodesInCurrentLayer = tail - head;
            }
        }
        
        // Apply nearest color to result, respecting target's alpha
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int tColor = targetMask.getPixelRGBA(x, y);
                int tAlpha = (tColor >> 24) & 0xFF;
                
                if (tAlpha > 0) {
                    int sColor = 0;
                    // A mask pixel outside the source bounds, or beyond the 30-step reach, keeps
                    // sColor 0 and ends up black at the mask's alpha.
                    if (x < sw && y < sh) {
                        int idx = y * sw + x;
                        if (visited[idx]) {
                            sColor = nearestColor[idx];
                        }
                    }
                    // Keep source RGB, but force target Alpha
                    int combinedColor = (sColor & 0x00FFFFFF) | (tAlpha << 24);
                    result.setPixelRGBA(x, y, combinedColor);
                } else {
                    result.setPixelRGBA(x, y, 0);
                }
            }
        }
        
        return result;
    }
}
