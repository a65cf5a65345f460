/*
 * Creates Mattinger instances and carries their configuration. MattingerOption holds the matting
 * type, the model and weights paths, a name and a default 512 by 512 input size. marshall
 * serializes these into a byte array.
 */
package com.alvaza.matting;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.matting.internal.MattingerImpl;

import java.security.InvalidParameterException;

public final class MattingerFactory {

	private MattingerFactory() {
	}

	public static Mattinger getMattinger(MattingerOption config) {
		return new MattingerImpl(config);
	}

	public static class MattingerOption {
		/**
		 * 人像抠图
		 */
		public static final int PORTRAIT_MATTING = 0;

		/**
		 * 天空抠图
		 */
		public static final int SKY_MATTING = 1;

		private String modelPath;
		private String weightsPath;
		private String name;
		private int type = PORTRAIT_MATTING;
		private int inputWidth = 512;
		private int inputHeight = 512;

		public MattingerOption(String mName, String weights) {
			setModel(PORTRAIT_MATTING, mName, weights);
		}

		public MattingerOption(int type, String model, String weights) {
			setModel(type, model, weights);
		}

		public MattingerOption() {
		}

		/**
		 * Checks that both files exist before writing anything and throws
		 * InvalidParameterException if either is missing. Fields are written as type, weights,
		 * model, width, height and name, an order that any reader must follow.
		 */
		public byte[] marshall() {
			ByteStream stream = ByteStream.obtain();
			try {
				if (!FileUtils.isExist(EnhanceVideoEditor.getContext(), modelPath) ||
						!FileUtils.isExist(EnhanceVideoEditor.getContext(), weightsPath)) {
					throw new InvalidParameterException("Matting model not exists.");
				}
				stream.writeInt(type);
				stream.writeString(weightsPath);
				stream.writeString(modelPath);
				stream.writeInt(inputWidth);
				stream.writeInt(inputHeight);
				stream.writeString(name);
				return stream.toByteArray();
			} finally {
				// Closes the stream on both the return path and the throw path.
				stream.close();
			}
		}

		public MattingerOption setModel(String modelName, String weights) {
			return setModel(PORTRAIT_MATTING, modelName, weights);
		}

		/**
		 * Stores the paths without checking them; they are only validated when marshall runs.
		 */
		public MattingerOption setModel(int type, String modelName, String weights) {
			this.type = type;
			this.modelPath = modelName;
			this.weightsPath = weights;
			return this;
		}

	}
}
