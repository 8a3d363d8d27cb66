package interactionmodels

/** The interaction bounds models, under the package name their readers import. */
typealias InteractionBoundsModel = interaction.models.InteractionBoundsModel
typealias InteractionPositionModel = interaction.models.InteractionPositionModel
typealias InteractionSizeModel = interaction.models.InteractionSizeModel
typealias RelativeTo = interaction.models.RelativeTo
