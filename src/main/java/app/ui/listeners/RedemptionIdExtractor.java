/*
 * Shared mapper that returns a redemption's id; passing any object that is not a Redemption throws
 * ClassCastException.
 */
package app.ui.listeners;

import app.common.ResultMapper;
import ltd.starthub.muly.data.models.Redemption;

public final class RedemptionIdExtractor implements ResultMapper.Mapper
{
	public static final RedemptionIdExtractor INSTANCE = new RedemptionIdExtractor();
	
	@Override public final Object getId(Object redemption)
	{
		return ((Redemption)redemption).id;
	}
}
